package com.welrotec.idp.mobile.core;

/**
 * Configuration of one SDK module, handed to {@link IdpCore#configure}.
 */
public interface IdpConfiguration {
}
