/*
 * An empty FileProvider subclass that behaves exactly like FileProvider under its own class name.
 */
package com.ixrino.baseeventapp.provider;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
