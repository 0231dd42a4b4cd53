package com.xiaopo.flying.poiphoto.datatype;

/** Small replacement for PoiPhoto's Photo (not served): one device image. a() is the obfuscated getPath(). */
public class Photo {
    private final String path;
    private final long dateAdded;
    private final long dateModified;

    public Photo(String path, long dateAdded, long dateModified) {
        this.path = path;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    /** getPath */
    public String a() { return path; }
}
