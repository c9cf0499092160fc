/*
 * Reads assets packed into the /data.sfs resource: a short count n, n int offsets, then n-1 UTF
 * names, with entry i spanning from offset i to offset i+1 counted from the start of the file.
 * getFileTable parses this header once, lazily. Afterwards entries are read either by reopening
 * the resource (getFile) or, after preload_files, from an in-memory copy of the whole file that
 * the same offsets index. fileIndex maps a name to an entry and createImage decodes that entry
 * into a Bitmap.
 */
package com.evsatix.fling.arise;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class Images {
    static final String[] IMAGE_FILENAME = {"/bonus_star.png", "/cross.png", "/emi-splash.png", "/getmore-splash.png", "/heart.png", "/hg-splash.png", "/icon.png", "/lyric-splash.png", "/playerX-splash.png", "/score_marker.png", "/score_marker2.png", "/tick.png"};
    static int[] SFS_FILES;
    static String[] SFS_FILENAMES;
    static Bitmap[] imageList = new Bitmap[IMAGE_FILENAME.length];
    static int currImage = 0;
    private static byte[] preloadedData = null;
    private static String sfs_filename = "/data.sfs";

    /**
     * Runs only while SFS_FILES is null; exceptions are swallowed, so callers continue with
     * whatever the arrays hold at that point.
     */
    private static void getFileTable() {
        if (SFS_FILES == null) {
            try {
                byte[] raw_bytes = new byte[1];
                DataInputStream dataIn = new DataInputStream(raw_bytes.getClass().getResourceAsStream(sfs_filename));
                int SFSarraySize = (int) dataIn.readShort();
                SFS_FILES = new int[SFSarraySize];
                for (int i = 0; i < SFSarraySize; i++) {
                    SFS_FILES[i] = dataIn.readInt();
                }
                // There is one name fewer than offsets because each entry ends at the next offset;
                // four offsets describe three entries.
                SFS_FILENAMES = new String[(SFSarraySize - 1)];
                for (int i2 = 0; i2 < SFS_FILENAMES.length; i2++) {
                    SFS_FILENAMES[i2] = dataIn.readUTF();
                }
                dataIn.close();
            } catch (Exception e) {
            }
        }
    }

    public static InputStream getFileAsStream(int aFileIndex) {
        ByteArrayInputStream bybuff;
        getFileTable();
        if (preloadedData == null) {
            bybuff = new ByteArrayInputStream(getFile(aFileIndex));
        } else {
            // Offsets {100, 250, 400} make entry 1 the 150 bytes from 250 to 400.
            bybuff = new ByteArrayInputStream(preloadedData, SFS_FILES[aFileIndex], SFS_FILES[aFileIndex + 1] - SFS_FILES[aFileIndex]);
        }
        return bybuff;
    }

    public static void preload_files() {
        getFileTable();
        if (preloadedData == null) {
            DataInputStream dataIn;
            try {
                byte[] raw_bytes = new byte[1];
                dataIn = new DataInputStream(raw_bytes.getClass().getResourceAsStream(sfs_filename));
                // Copies from byte 0 up to the last offset, header included, so the offsets index
                // this buffer unchanged.
                preloadedData = new byte[SFS_FILES[SFS_FILES.length - 1]];
                dataIn.readFully(preloadedData);
                dataIn.close();
            } catch (Exception exception) {
            }
        }
    }

    public static void free_preloaded_files() {
        preloadedData = null;
        System.gc();
    }

    public static byte[] getFile(int aFileIndex) {
        getFileTable();
        byte[] raw_bytes = new byte[1];
        try {
            raw_bytes = new byte[(SFS_FILES[aFileIndex + 1] - SFS_FILES[aFileIndex])];
            DataInputStream dataIn = new DataInputStream(raw_bytes.getClass().getResourceAsStream(sfs_filename));
            int toSkip = SFS_FILES[aFileIndex];
            // skipBytes may skip fewer bytes than asked, even none; reading one byte then keeps
            // the loop advancing.
            while (toSkip > 0) {
                int skipped = dataIn.skipBytes(toSkip);
                if (skipped <= 0) {
                    dataIn.readByte();
                    skipped = 1;
                }
                toSkip -= skipped;
            }
            dataIn.readFully(raw_bytes);
            dataIn.close();
            return raw_bytes;
        } catch (Exception e) {
            return raw_bytes;
        }
    }

    /**
     * A leading slash is dropped, so "/heart.png" and "heart.png" match the same stored name. The
     * result is -1 if the name is absent or the table is not yet loaded, and this method never
     * loads the table itself.
     */
    static int fileIndex(String filename) {
        if (filename.charAt(0) == '/') {
            filename = filename.substring(1);
        }
        if (SFS_FILENAMES != null) {
            int i = 0;
            while (i < SFS_FILENAMES.length) {
                if (SFS_FILENAMES[i].compareTo(filename) != 0) {
                    i++;
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    public static Bitmap createImage(String filename) {
        BitmapDrawable obj;
        getFileTable();
        try {
            int index = fileIndex(filename);
            ByteArrayInputStream bybuff;
            if (preloadedData == null) {
                byte[] imagebytes = getFile(index);
                bybuff = new ByteArrayInputStream(imagebytes, 0, imagebytes.length);
                obj = new BitmapDrawable(bybuff);
                imagebytes = null;
            } else {
                // An unknown name gives index -1, so this access throws and the method returns
                // null.
                bybuff = new ByteArrayInputStream(preloadedData, SFS_FILES[index], SFS_FILES[index + 1] - SFS_FILES[index]);
                obj = new BitmapDrawable(bybuff);
            }
        } catch (Exception e) {
            obj = null;
        }
        return obj == null ? null : obj.getBitmap();
    }
}
