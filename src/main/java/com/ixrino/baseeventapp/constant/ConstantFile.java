/*
 * Folder name and file-name prefix for stored floor maps.
 */
package com.ixrino.baseeventapp.constant;

public interface ConstantFile {
    String FOLDER_FLOOR_MAP = "FOLDER_FLOOR_MAP";
    String PRFIX_FLOOR_MAP_ = "FLOOR_MAP_";
}
