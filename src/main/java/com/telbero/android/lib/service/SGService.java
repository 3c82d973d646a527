package com.telbero.android.lib.service;

/**
 * Marker interface of the lib's services.
 */
public interface SGService {
}
