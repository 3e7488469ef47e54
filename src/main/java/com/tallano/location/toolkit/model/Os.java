package com.tallano.location.toolkit.model;

import java.io.Serializable;

/**
 * The operating system of an asset. Asset keeps a slot for it, but no part of the toolkit fills
 * it in and Asset leaves it out of the JSON.
 */
public class Os implements Serializable {
}
