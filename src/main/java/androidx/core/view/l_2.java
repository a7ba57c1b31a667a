package androidx.core.view;

import android.view.WindowInsetsController;

// Build outline: dark status bar icons
public class l_2 {

    public static void D(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
