/*
 * Reads game resources packed into the classpath resource /data.sfs, whose header is a short
 * count, that many int offsets from the resource start, then one UTF name per file; the last
 * offset only marks where the last file ends. getFileTable loads that header once into SFS_FILES
 * and SFS_FILENAMES, and every reader calls it first. A file's bytes come from a fresh read of the
 * resource or, after preload_files, from slices of preloadedData until free_preloaded_files drops
 * it. Read errors are swallowed, not thrown.
 */
package com.evsatix.fling.buzz;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class Images 
{
    static String[] SFS_FILENAMES;
    static int[] SFS_FILES;
    static final String[] IMAGE_FILENAME = {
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
     * One Bitmap slot per entry of IMAGE_FILENAME, allocated when the class loads.
     */
    static Bitmap[] imageList;
    static 
    {
        imageList = new Bitmap[IMAGE_FILENAME.length];
    }
    static int currImage = 0;
    
    private static void getFileTable()
    {  
        try
        {
            if(SFS_FILES==null)   //Reading the file table
            {   
                byte []buffer={0};
                // The leading slash makes the resource name absolute, so the package of the array
                // class used to reach getResourceAsStream does not matter.
                DataInputStream din = new DataInputStream(buffer.getClass().getResourceAsStream(sfs_filename));
                short num_files = din.readShort();
                // With offsets 10, 30 and 75, num_files is 3: file 0 spans bytes 10 to 29, file 1
                // spans 30 to 74, and only two names follow.
                SFS_FILES = new int[num_files];
                
                //reading the file offsets
                int i;
                for(i = 0; i < num_files; i++ ) SFS_FILES[i] = din.readInt();
                
                //reading the file names
                SFS_FILENAMES = new String[num_files - 1];
                for(i = 0; i < SFS_FILENAMES.length; i++) SFS_FILENAMES[i] = din.readUTF();
            
                //clean up
                din.close();
            }
        }
        catch(Exception e){}
    }
    
    public static InputStream getFileAsStream(int fileID)
  	  {
    	InputStream bis;
        
        getFileTable();
    	//try loading from the sfs
    	if(preloadedData==null)
    	{
    	    byte []temp = getFile(fileID);
    	    bis = new ByteArrayInputStream(temp);
    	}
    	else
    	{
    		// Offsets count from the start of the whole resource, so they index preloadedData
    		// directly; the next offset ends this file.
    		int size = SFS_FILES[fileID + 1] - SFS_FILES[fileID];
    		int offset = SFS_FILES[fileID];
    		bis = new ByteArrayInputStream(preloadedData,offset,size);
    	}
        return bis;
  	  }
    
    public static void preload_files()
    {
        getFileTable();
        if(preloadedData==null)
        {
            byte [] buffer={0};
            try
            {     // Try to load data from packed file
	        DataInputStream din = new DataInputStream(
			buffer.getClass().getResourceAsStream(sfs_filename));
		// The last offset is the end of the last file, so this buffer holds the header and every
		// packed file.
		preloadedData = new byte[SFS_FILES[SFS_FILES.length - 1]];
		din.readFully(preloadedData);
    	        din.close();
            }
            catch(Exception e){}
        }
    }
    
    public static void free_preloaded_files()
    {
	preloadedData = null;
	System.gc();
    }
    
    //returns a byte array of an indexed file
    public static byte[] getFile(int fileID)
    {
        getFileTable();
        byte [] buffer={0};
        // If the table or resource fails before the real buffer is allocated, the caller gets this
        // one-byte array instead of an exception.
        byte [] temp=buffer;
        DataInputStream din = null;
    	try
        {            // Try to load data from packed file

            din = new DataInputStream(temp.getClass().getResourceAsStream(sfs_filename));
            int size = SFS_FILES[fileID + 1] - SFS_FILES[fileID];
            int offset = SFS_FILES[fileID];
            temp = new byte[size];
            int left = offset;
            // skipBytes may skip fewer bytes than asked, or none; reading one byte forces
            // progress, and at end of stream readByte throws, leaving the zero-filled buffer to be
            // returned.
            while (left > 0) { int n = din.skipBytes(left); if (n <= 0) { din.readByte(); n = 1; } left -= n; }
            din.readFully(temp);
        }
        catch (Exception e){}
        finally { if (din != null) try { din.close(); } catch (Exception e) {} }
        return temp;
    }
    
      
    static int fileIndex(String fileName)
    {
        int i;
        // Table names are matched without a leading slash, so "/heart.png" and "heart.png" find
        // the same entry.
        if(fileName.charAt(0)=='/') fileName=fileName.substring(1);
        if(SFS_FILENAMES!=null)
        {
            for(i=0;i<SFS_FILENAMES.length;i++)
            {
                if(SFS_FILENAMES[i].compareTo(fileName)==0) return i;
            }
            return -1;
        }
        else
        { 
            return -1;
        }
    }

    private static byte[] preloadedData = null;
    public static Bitmap createImage(String fileName)
    {
        BitmapDrawable bmd=null;
        byte []temp={0};
        getFileTable();
        
        try
        {
            int fileIndex=fileIndex(fileName);
            if(preloadedData==null)
            {
            	temp = getFile(fileIndex);
            	ByteArrayInputStream bytes= new ByteArrayInputStream(temp,0,temp.length);
            	bmd = new BitmapDrawable(bytes);
            	temp=null;
            }
            else
            {
            	int size = SFS_FILES[fileIndex + 1] - SFS_FILES[fileIndex];
                int offset = SFS_FILES[fileIndex];
                ByteArrayInputStream bytes= new ByteArrayInputStream(preloadedData,offset,size);
                bmd = new BitmapDrawable(bytes);
            }
        }
	      catch(Exception e){  }
        // A null bmd, left when anything above throws, yields null rather than an exception.
        return bmd == null ? null : bmd.getBitmap();
    }

    //name of the sfs file
    private static String sfs_filename="/data.sfs";
}
