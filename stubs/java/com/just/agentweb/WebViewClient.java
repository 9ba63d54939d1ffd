package com.just.agentweb;

/** Stand-in for AgentWeb's WebViewClient: the page client given to the AgentWeb builder. */
public class WebViewClient extends android.webkit.WebViewClient {
}
