/*
 * Plain row holder for one clip art. name, the categories and the tags are integer ids of
 * localized strings, which ClipArt uses in storage queries and ClipArtRestore converts to and from
 * English text. How path is read depends on level.
 */
package com.samsung.sec.sketch.data;

public class ClipArtInfo {
    public int _id;
    public int org;
    public int level;
    public int name;
    public int number;
    public String path;
    public int category1;
    public int category2;
    public int category3;
    public int category4;
    public int category5;
    public int tag1;
    public int tag2;
    public int tag3;
    public int tag4;
    public int tag5;    

    public ClipArtInfo() {        
    }

    /**
     * path comes last here but first among the fields in use. ClipArtRestore passes -1 for
     * category2 to category5.
     */
    public ClipArtInfo(int _id, int org, int level, int name, int number, int cat1,
            int cat2, int cat3, int cat4, int cat5, int tag1, int tag2, int tag3, int tag4, int tag5, String path) {
        this._id = _id;
        this.org = org;
        this.level = level;
        this.name = name;
        this.number = number;
        this.category1 = cat1;
        this.category2 = cat2;
        this.category3 = cat3;
        this.category4 = cat4;
        this.category5 = cat5;
        this.tag1 = tag1;
        this.tag2 = tag2;
        this.tag3 = tag3;
        this.tag4 = tag4;
        this.tag5 = tag5;
        this.path = path;
    }
}
