package com.samsung.sec.sketch.clipart;

/**
 * One row of the cliparts table. categoryId holds the name's i18n id and subCategoryId the
 * category1 id, as ClipArtLoader and ClipArtList read them; level is 0 for a preloaded asset, 1
 * for a preloaded thumbnail, 2 for a download and 10 for a user drawing.
 */
public final class ClipartRecord {
    public int id;
    public int original;
    public int level;
    public int categoryId;
    public int number;
    public int subCategoryId;
    public int tag1Id;
    public int tag2Id;
    public int tag3Id;
    public int tag4Id;
    public int tag5Id;
    public String path;

    public ClipartRecord(int id, int original, int level, int name, int number, int category1,
            int tag1, int tag2, int tag3, int tag4, int tag5, String path) {
        this.id = id;
        this.original = original;
        this.level = level;
        this.categoryId = name;
        this.number = number;
        this.subCategoryId = category1;
        this.tag1Id = tag1;
        this.tag2Id = tag2;
        this.tag3Id = tag3;
        this.tag4Id = tag4;
        this.tag5Id = tag5;
        this.path = path;
    }
}
