/*
 * Serves the entries of one bundled archive resource, "/data.sfs", whose header holds an entry
 * count, an offset table and entry names. getFileTable parses that header once into SFS_FILES and
 * SFS_FILENAMES, and every public method calls it first. Entry bytes come either from a fresh read
 * of the resource (getFile) or, after preload_files, from slices of one in-memory copy shared by
 * all callers until free_preloaded_files drops it. createImage maps a name to an index through
 * fileIndex and decodes that entry's bytes into a Bitmap.
 */
package com.evsatix.fling.rachael;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class Images
{
    /**
     * Start offsets from the first byte of the resource, plus one closing offset, so entry i spans
     * SFS_FILES[i] up to SFS_FILES[i+1].
     */
    static int[] SFS_FILES;        
    /**
     * One name per entry, one fewer than the offsets; index i names the entry starting at
     * SFS_FILES[i].
     */
    static String[] SFS_FILENAMES;  
    
    final static String[] IMAGE_FILENAME={
        
        "/bonus_star.png",
        "/cross.png",
        "/emi-splash.png",
        "/getmore-splash.png",
        "/heart.png",
        "/hg-splash.png",
        "/icon.png",
        "/lyric-splash.png",
        "/playerX-splash.png",
        "/score_marker.png",
        "/score_marker2.png",
        "/tick.png",
      
    };
    
    /**
     * One slot per name in IMAGE_FILENAME.
     */
    static Bitmap[] imageList = new Bitmap[IMAGE_FILENAME.length];  
    static int currImage = 0;
    
  
    /**
     * Null means each read opens the resource again; otherwise the whole archive sits here with
     * the same offsets as the resource.
     */
    private static byte[] preloadedData = null;
    private static String sfs_filename = "/data.sfs";

    // Reads the archive header once: file count, file offsets, then file names.
    private static void getFileTable()
    {
        // Once the offsets are set, the header is never parsed again.
        if(SFS_FILES != null)
            return;
        try
        {
            byte[] file = new byte[1];
            // The array only supplies a Class for getResourceAsStream; the leading "/" resolves
            // the path from the classpath root.
            DataInputStream din = new DataInputStream(file.getClass().getResourceAsStream(sfs_filename));
            
            int num_files = din.readShort();
            SFS_FILES = new int[num_files];
            for(int i=0; i<num_files; i++)
                SFS_FILES[i] = din.readInt();
    
            // The last offset ends the final entry and has no name, hence num_files-1 names.
            SFS_FILENAMES = new String[num_files-1];
            for(int i=0; i<SFS_FILENAMES.length; i++)
                SFS_FILENAMES[i] = din.readUTF();
            
            din.close();
        } 
        catch(Exception e)
        {    }
    }
    
    public static InputStream getFileAsStream(int fileID)
    {
        getFileTable();
        ByteArrayInputStream bis;
        if(preloadedData == null)
        {
            byte[] file = getFile(fileID);
            bis = new ByteArrayInputStream(file);
        }
        else
        {
            // Size is the gap to the next offset: with offsets {40, 140, 300}, entry 1 starts at
            // 140 and is 160 bytes. The stream reads that range of the shared array in place.
            final int size = SFS_FILES[fileID+1]-SFS_FILES[fileID];
            final int offset = SFS_FILES[fileID];
            bis = new ByteArrayInputStream(preloadedData,offset,size);
        }
        return bis;
    }
    
    public static void preload_files()
    {
       
        getFileTable();
        if(preloadedData==null){
        byte[] file = new byte[1];
        try
        {
            DataInputStream din = new DataInputStream(file.getClass().getResourceAsStream(sfs_filename));
            
            // The last offset is the end of the final entry, so this buffer covers the header plus
            // every entry, and offsets index it directly.
            preloadedData = new byte[SFS_FILES[SFS_FILES.length-1]];
            din.readFully(preloadedData);
            din.close();
               
           
        }
        catch(Exception e)
        {    preloadedData = null; }
        }
    }
    
    
    public static void free_preloaded_files()
    {
        // Later reads go back to reading the resource per call; System.gc only requests a
        // collection.
        preloadedData = null;
        System.gc();
        
    }
    
    public static byte[] getFile(int fileID)
    {
        getFileTable();
        // If a step fails, the caller gets whatever array was last assigned: this 1-byte array, or
        // a zero-filled array of the entry's size.
        byte[] file = new byte[1];
        DataInputStream din = null;
        try
        {
            din = new DataInputStream(file.getClass().getResourceAsStream(sfs_filename));
            
            final int size = SFS_FILES[fileID+1]-SFS_FILES[fileID];
            final int offset = SFS_FILES[fileID];
            
            file = new byte[size];
            // Offsets are absolute within the resource, so the skip counts from the stream's
            // start.
            din.skipBytes(offset);
            din.readFully(file);
        } 
        catch(Exception e)
        {    }
        finally
        {
            try
            {
                if(din != null)
                    din.close();
            }
            catch(Exception e)
            {    }
        }
        return file;
    }
    
    
    static int fileIndex(String fileName)
    {
        // A leading "/" is stripped, so "/heart.png" and "heart.png" both match; the first equal
        // name wins, and -1 means no match or no table.
        if(fileName.charAt(0) == '/')
            fileName = fileName.substring(1);
        if(SFS_FILENAMES != null)
            for(int i=0; i<SFS_FILENAMES.length; i++)
                if(SFS_FILENAMES[i].compareTo(fileName)==0)
                    return i;
        return -1;
    }
    
    public static Bitmap createImage(String fileName)
    {
        getFileTable();
        BitmapDrawable bmd = null;
        try
        {
            // For an unknown name this is -1; in the preloaded branch SFS_FILES[-1] throws and is
            // caught, so null is returned.
            int imgOffset = fileIndex(fileName);
            if(preloadedData == null)
            {
                byte[] imgData = getFile(imgOffset);
                                        
                InputStream bytes = new ByteArrayInputStream(imgData,0,imgData.length);
                bmd = new BitmapDrawable(bytes);
                imgData=null;

            }
            else
            {
                final int size = SFS_FILES[imgOffset+1]-SFS_FILES[imgOffset];
                final int offset = SFS_FILES[imgOffset];
                InputStream bytes = new ByteArrayInputStream(preloadedData,offset,size);
                bmd = new BitmapDrawable(bytes);
            }
        }
        catch (Exception e){
                  
        }
        // bmd stays null only when an exception skipped its assignment.
        if (bmd == null)
            return null;
        return bmd.getBitmap();
        
    }
    
}
