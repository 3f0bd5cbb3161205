/*
 * Empty common base type that lets Light and Tile be handled as one kind.
 */
package com.melvonix.classes;

public abstract class Entity {
}
