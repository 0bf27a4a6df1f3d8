package com.soltavex.huiju.support.http;

/**
 * Another name for {@link HttpClient}: posts a JSON body and returns the reply text.
 */
public class HttpHelper extends HttpClient {
}
