/*
 * Puts the "NWeb" marker and the contact-page link into its own launch intent before Webview's
 * onCreate reads them, so the shared screen loads that page.
 */
package com.valrinia.gimeg;

import android.os.Bundle;

/**
 * The Webview screen opened on the shop's contact page.
 */
public class Webviewcontact extends Webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Come", "NWeb").putExtra("link", "https://www.shop.example/nl-nl/contact-us");
        super.onCreate(savedInstanceState);
    }
}
