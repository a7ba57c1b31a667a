// Build step (run by Maven with the JDK's source launcher): puts the classes of each AAR on the class path,
// makes R with Debian's aapt from the app's and the AARs' resources, and tells Robolectric where they are.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class Aars {
    /**
     * Takes one optional argument, the AAR paths joined with the platform's path separator; with
     * none, aapt runs on the app's own resources alone and --extra-packages gets an empty list.
     */
    public static void main(String[] args) throws Exception {
        Path out = Paths.get("target"), classes = out.resolve("classes");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", "target/r", "-F", "target/resources.ap_", "-S", "src/main/res"));
        StringJoiner packages = new StringJoiner(":");
        int n = 0;
        for (String aar : args.length > 0 ? args[0].split(File.pathSeparator) : new String[0]) {
            // Each AAR gets its own folder, numbered from 0 in argument order, so equal res
            // entries from two AARs do not overwrite each other.
            Path res = out.resolve("aar/" + n++);
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.endsWith(".jar")) {
                        // Every jar inside the AAR is unpacked straight into target/classes, so a
                        // class in a later AAR replaces one of the same name from an earlier AAR.
                        unjar(zip.getInputStream(e), classes);
                    } else if (name.startsWith("res/") && !e.isDirectory()) {
                        Path to = res.resolve(name);
                        Files.createDirectories(to.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (name.contains("/values")) { // aapt1 reads neither of these forms
                            // For example, <id name="x"/> becomes <item name="x" type="id"/>,
                            // while an lStar attr declaration is dropped entirely.
                            data = new String(data, "UTF-8").replace("<attr name=\"android:lStar\"/>", "")
                                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>").getBytes("UTF-8");
                        }
                        Files.write(to, data);
                    } else if (name.equals("AndroidManifest.xml")) {
                        // Only the first package attribute in the manifest is taken; a manifest
                        // without one adds no package.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                        if (m.find()) packages.add(m.group(1));
                    }
                }
            }
            // The AAR's res folder is passed only if the AAR held resource files.
            if (Files.isDirectory(res.resolve("res"))) cmd.addAll(List.of("-S", res.resolve("res").toString()));
        }
        // The joined packages make aapt write an R class for each library package as well as the
        // app's into target/r.
        cmd.addAll(List.of("--extra-packages", packages.toString()));
        Files.createDirectories(out.resolve("r"));
        // A failing aapt ends the build with status 1 before the properties are written.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) System.exit(1);
        Path config = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath()
                + "\nandroid_resource_apk=" + out.resolve("resources.ap_").toAbsolutePath() + "\n");
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        // Files.copy reads only the current entry, because ZipInputStream stops each read at the
        // entry's end; META-INF entries are skipped, and REPLACE_EXISTING lets reruns and
        // duplicate names overwrite instead of failing.
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF")) continue;
            Path to = classes.resolve(e.getName());
            Files.createDirectories(to.getParent());
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
