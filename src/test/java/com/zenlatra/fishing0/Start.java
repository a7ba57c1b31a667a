/*
 * Prints the dialog state, the first URL loaded and the three ad settings from the fetched config
 * instead of asserting them, so it fails only if one of these steps throws.
 */
package com.zenlatra.fishing0;

import org.junit.Test;

/**
 * The app's start (README): launches it as its users do, agrees to the privacy dialog and prints what they see.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        launch();
        System.out.println("Privacy dialog shown: " + activity.privacyDialog.isShowing() + "; the user agrees");
        agree();
        System.out.println("The WebView loaded: " + lastUrl());
        System.out.println("Config received: insert_ad=" + activity.config.insert_ad + ", reward_ad="
                + activity.config.reward_ad + ", feed_ad=" + activity.config.feed_ad);
    }
}
