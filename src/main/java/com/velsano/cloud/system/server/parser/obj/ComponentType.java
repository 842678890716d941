/*
 * Component kinds: image gets one bitmap, and sprite gets a sheet cut into frames.
 */
package com.velsano.cloud.system.server.parser.obj;

public enum ComponentType {
    image,
    sprite
}
