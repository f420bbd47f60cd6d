package com.landatro.javase.http;

import java.util.LinkedHashMap;

/**
 * Request headers by name, sent in the order they were put.
 */
public class HttpHeaders extends LinkedHashMap<String, String>
{
}
