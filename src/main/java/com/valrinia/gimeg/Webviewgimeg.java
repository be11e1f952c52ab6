/*
 * Puts the "NWeb" marker and the shop's home link into its launch intent before Webview's onCreate
 * reads them, so the shared screen loads it.
 */
package com.valrinia.gimeg;

import android.os.Bundle;

/**
 * The Webview screen opened on the shop's website page.
 */
public class Webviewgimeg extends Webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Come", "NWeb").putExtra("link", "https://www.shop.example/nl-nl/");
        super.onCreate(savedInstanceState);
    }
}
