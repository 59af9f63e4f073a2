package com.samsung.sec.sketch.clipart;

/**
 * One row being restored by ClipArtList, with the en_GB texts of its name, category and tag ids,
 * the form that survives the change of database.
 */
final class ClipArtEntry {
    ClipartRecord record;
    String label1;
    String label2;
    String label3;
    String label4;
    String label5;
    String label6;
    String label7;

    ClipArtEntry(byte marker) {
    }
}
