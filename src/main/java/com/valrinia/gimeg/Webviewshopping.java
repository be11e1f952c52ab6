/*
 * Puts the "NWeb" marker and the basket-page link into its own launch intent before Webview's
 * onCreate reads them, so the shared screen loads that page.
 */
package com.valrinia.gimeg;

import android.os.Bundle;

/**
 * The Webview screen opened on the shop's basket page.
 */
public class Webviewshopping extends Webview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Come", "NWeb").putExtra("link", "https://www.shop.example/nl-nl/shop/basket");
        super.onCreate(savedInstanceState);
    }
}
