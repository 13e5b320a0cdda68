package com.telvelia.camkeeper;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
