/*
 * Holds the server root and the version sent with the start-up ping.
 */
package com.lorvovia.porsi.utils;

public class AppConfig {
    public static String baseUrl = "https://app-server.example";
    public static String appVersion = "0.9.0";
}
