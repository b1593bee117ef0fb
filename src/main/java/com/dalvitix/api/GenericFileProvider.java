/*
 * Empty FileProvider subclass that gives the app a provider class of its own.
 */
package com.dalvitix.api;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
