package com.syrinix.mlys.update;

/**
 * Storage provider of the update screen.
 */
public class FileManager {
}
