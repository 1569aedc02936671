/*
 * Copies a native library file into the app's private files directory and then edits that copy in
 * place by writing raw bytes at fixed offsets. moveLibToDir must run first, because every read and
 * write opens the copy under libName and reports an empty string or an error message when it is
 * missing. setValue and setValueD map an integer key to a stored hex string, compare it with the
 * bytes already at the offset, and write only when they differ. loadCustomGamma parses a text file
 * from external storage into gamma, black point, tone and curve values, and writes each part as
 * little-endian doubles at its own offset.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.FixBSG;
import com.google.android.apps.camera.legacy.app.app.CameraApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;

public class libPatcher {
    /**
     * Folder under the external storage root, used both for gamma files and for writeToFile
     * output.
     */
    public static String dirName = "/GCam/Lib/";
    private static Context appContext;
    /**
     * Shared by the input buffer in moveLibToDir and the copy loop in streamToFile.
     */
    private static final int FILE_WRITE_BUFFER_SIZE = 32256;

    private String gammaName = "gamma.txt";
    private String toneName = "tone.txt";
    /**
     * Name of the copy in the files directory that every read and write edits.
     */
    private String libName = "libpatched_jni.so";
    /**
     * When false, the diagnostic toasts in readBytes, setValue and setValueD are not shown; their
     * results are returned either way.
     */
    private boolean showToast = false;

    /**
     * Byte offsets into the copy, passed to seek; each setter and loadCustomGamma writes at its
     * own offset.
     */
    private long _Sharpness = 0x1B54F8;
    private long _Luma = 0x1B5550;
    private long _Chroma = 0x1B55A0;
    private long _Aberration = 0x1B55F0;
    private long _Black = 0xDD6EF8;
    private long _Gamma = 0x10FC4A0;
    private long _Gamma5 = 0xDD92F0;
    private long _Tone = 0xDD6EF0;
    private long _Dehaze = 0xB7680C;
    private long _Value1 = 0xB79F20;
    private long _Value2 = 0xB902E0;
    private long _Value3 = 0xB939F4;
    private long _Spatial = 0x68A4E0;
    private long _Temporal = 0x68A488;
    private long _ISO = 0xDD3D8C;
    private long _GammaV = 0xDD8F70;
    private final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

/**
 * Each byte becomes two uppercase digits, high nibble first; masking with 0xFF turns (byte)-1 into
 * 255, which gives "FF".
 */
private String bytesToHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
        int v = bytes[j] & 0xFF;
        hexChars[j * 2] = HEX_ARRAY[v >>> 4];
        hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
    }
    return new String(hexChars);
}

// Little-endian hex of the double's bit pattern
private String doubleToHex(final double value){
  // Zero formats as the single digit "0", which reverseHex would cut to an empty string.
  if (value==0)
    return "0000000000000000";
  // %X drops leading zeros, so callers check for 16 digits. Example: 1.0 has bits
  // 3FF0000000000000, and reversing the byte pairs gives 000000000000F03F.
  return reverseHex(String.format("%X", Long.valueOf(Double.doubleToLongBits(value))));
}

/**
 * Turns each pair of hex digits into one byte, high digit first, so "0A" becomes 10; writeBytes
 * passes only lengths it has already checked.
 */
private byte[] hexStringToByteArray(String s) {
    int len = s.length();
    byte[] data = new byte[len / 2];
    for (int i = 0; i < len; i += 2) {
        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                             + Character.digit(s.charAt(i + 1), 16));
    }
    return data;
}

/**
 * Maps keys to the hex strings written by setValue (8 digits, 4 bytes) and setValueD (16 digits, 8
 * bytes). An entry of the other length fails writeBytes's length check. Entries are written
 * exactly as stored.
 */
HashMap<Integer, String> hashMap = new HashMap<Integer, String>() {
    {
        put(0 , "080080D2");
        put(125, "08F8E7D2");
        put(250, "08FAE7D2");
        put(375, "08FBE7D2");
        put(4375, "88FBE7D2");
        put(500, "08FCE7D2");
        put(625, "88FCE7D2");
        put(6875, "C8FCE7D2");
        put(750, "08FDE7D2");
        put(875, "88FDE7D2");
        put(1000, "08FEE7D2");
        put(1125, "48FEE7D2");
        put(1250, "88FEE7D2");
        put(1375, "C8FEE7D2");
        put(1500, "08FFE7D2");
        put(1625, "48FFE7D2");
        put(1750, "88FFE7D2");
        put(1875, "C8FFE7D2");
        put(2000, "0800E8D2");
        put(100000, "0000803f");
        put(250000, "00002040");
        put(300000, "00004040");
        put(350000, "00006040");
        put(400000, "00008040");
        put(450000, "00009040");
        put(500000, "0000A040");
        put(750000, "0000F040");
        put(1000000, "00002041");
        put(1250000, "00004841");
        put(1500000, "00007041");
        put(2000000, "0000A041");
        put(3000000, "0000F041");
        put(4000000, "00002042");
        put(5000000, "00004842");
        put(6000000, "00007042");
        put(7000000, "00008C42");
        put(8000000, "0000A042");
        put(9000000, "0000B442");
        put(10000000, "0000C842");
        put(11000000, "0000DC42");
        put(12000000, "0000f042");
        put(13000000, "00000243");
        put(14000000, "00000C43");
        put(15000000, "00001643");
        put(16000000, "00002043");
        put(9991, "1484004F");
        put(98881, "3484004F");
        put(98882, "5484004F");
        put(98883, "7484004F");
        put(98884, "9484004F");
        put(98885, "b484004F");
        put(98886, "d484004F");
        put(98887, "f484004F");
        put(98888, "1485004F");
        put(99913, "7484034F");
        put(99914, "1484044F");
        put(99915, "1484054F");
        put(9992, "3484004F");
        put(9993, "1486004F");
        put(9994, "1484014F");
        put(9995, "1484024F");
        put(9996, "1484034F");
        put(9997, "1486004F");
        put(9998, "1486044F");
        put(9999, "1486054F");
        put(99910, "1486064F");
        put(99911, "1484074F");
        put(99912, "F487074F");
        put(8880, "080080D2");
        put(8881, "08F8F7D2");
        put(8882, "08FAF7D2");
        put(8883, "08FBF7D2");
        put(8884, "08FCF7D2");
        put(8885, "88FCF7D2");
        put(8886, "08FDF7D2");
        put(8887, "88FDF7D2");
        put(8888, "08FEF7D2");
        put(8889, "48FEF7D2");
        put(88810, "88FEF7D2");
        put(88811, "C8FEF7D2");
        put(88812, "08FFF7D2");
        put(88813, "48FFF7D2");
        put(88814, "88FFF7D2");
        put(88815, "C8FFF7D2");
        put(88816, "0800F8D2");
        put(88817, "2800F8D2");
        put(88818, "4800F8D2");
        put(88819, "6800F8D2");
        put(88820, "8800F8D2");
        put(88821, "A800F8D2");
        put(88822, "C800F8D2");
        put(88823, "E800F8D2");
        put(88824, "0801F8D2");
        put(66066, "8673C1A4EE86ACBF");
        put(66166, "0000000000000000");
        put(66366, "53C8FD5D8B559ABF");
        put(66466, "16BE26BA1A1890BF");
        put(66566, "67EED5523668A7BF");
        put(66666, "527C567BD3D2B0BF");
        put(66766, "E23E4CA42F62B3BF");
        put(66266, "4869EA007E49A2BF");
    }
};

    /**
     * Reverses the order of the two-digit pairs, so "ABCD" becomes "CDAB"; only length/2 pairs are
     * copied, so a trailing odd digit is dropped.
     */
    private String reverseHex(String hex){
        int i = hex.length()/2;
        char[] chars = new char[i*2];
        int j,k;
        for(j=0;j<i;j+=1)
        {
            k=(i-1-j)*2;
            chars[k]=hex.charAt(j*2);
            chars[k+1]=hex.charAt(j*2+1);
        }
        return new String(chars);
    }

    /**
     * Returns the 4 bytes at seekPos as 8 hex digits, or an empty string on any missing directory,
     * missing file or I/O failure. Bytes that read does not fill stay zero, so a seekPos past the
     * end gives "00000000".
     */
    private String readBytes(long seekPos)
    {
        Context appContext = CameraApp.getAppContext();
        File dataPath = appContext.getFilesDir();
        if (dataPath == null) { if(showToast) Toast.makeText(appContext, "appContext.getFilesDir() == null", Toast.LENGTH_LONG).show(); return ""; }
        File patchedLib = new File(dataPath, libName);
        if (!patchedLib.exists()){ if(showToast) Toast.makeText(appContext, "not patchedLib.exists()", Toast.LENGTH_LONG).show(); return ""; }
        
        RandomAccessFile file;
        byte[] buffer = new byte[4];
        
        try 
        {
            file = new RandomAccessFile(patchedLib, "r");
            try 
            {
                file.seek(seekPos);
                file.read(buffer);
                file.close();
            } 
            catch (IOException e)  { if(showToast) Toast.makeText(appContext, "readBytes: IOException", Toast.LENGTH_LONG).show(); return ""; }
        } 
        catch (FileNotFoundException e) { if(showToast) Toast.makeText(appContext, "readBytes: FileNotFoundException", Toast.LENGTH_LONG).show(); return ""; }
            
        String result = bytesToHex(buffer);
        if(showToast) Toast.makeText(appContext, result, Toast.LENGTH_LONG).show();
        return result;
    }

    /**
     * hexSize counts hex digits, two per byte, so 16 means one 8-byte double. All checks run
     * before the file is opened, and the result is "OK" or a message.
     */
    private String writeBytes(long seekPos, String buffer, Integer hexSize)
    {
        // On a mismatch, the rejected hex itself is returned with the message appended, and
        // nothing is written.
        if (buffer.length()!=hexSize) return buffer + "HEX has wrong length";

        File dataPath = CameraApp.getAppContext().getFilesDir();
        if (dataPath == null) return "writeBytes: appContext.getFilesDir() == null";
        File patchedLib = new File(dataPath, libName);
        if (!patchedLib.exists()) return "writeBytes: not patchedLib.exists()";
        if (!patchedLib.canWrite()) return "writeBytes: readonly";
        
        byte[] target = hexStringToByteArray(buffer);
        
        RandomAccessFile file;
        try 
        {
            // "rws" mode writes content and metadata to storage synchronously with each write.
            file = new RandomAccessFile(patchedLib, "rws");
            try 
            {
                file.seek(seekPos);
                file.write(target);
                file.close();
            } 
            catch (IOException e)  { return "writeBytes: IOException: " + e.toString(); } 
        } 
        catch (FileNotFoundException e) { return "writeBytes: FileNotFoundException: " + e.toString(); }

        return "OK";
    }
    
    /**
     * Writes 10/factor at _GammaV; factor 22 gives 0.4545…, the inverse of 2.2. onlyCheck or
     * factor 0 returns true without writing.
     */
    private boolean setGammaFactor(int factor, boolean onlyCheck)
    {
        if(onlyCheck) return true;
        if(factor == 0) return true;
        String gamma = doubleToHex(10d/factor);
        if (gamma.length()!=16) return false;
        return writeBytes(_GammaV, gamma, 16).equals("OK");
    }

    /**
     * arch is joined to nativeLibraryDir as a file name, and that single file is the source.
     */
    public String moveLibToDir(String arch) //copy the native library into the app's files dir
    {
        Context appContext = CameraApp.getAppContext();
        File dataPath = appContext.getFilesDir();
        if (dataPath == null) return "getFilesDir not found"; //path not found
            
        File patchedLib = new File(dataPath, libName); //copy target
        String libPath = appContext.getApplicationInfo().nativeLibraryDir + File.separator + arch; //native lib path
        File nativeLib = new File(libPath); //copy source
        if (!nativeLib.exists()) return "nativeLib not exist"; //native lib not found
        // A copy of a different size must be deleted, and a failed delete aborts. A copy of the
        // same size is overwritten below anyway, because streamToFile truncates its target.
        if (patchedLib.exists() && patchedLib.length()!=nativeLib.length() && !patchedLib.delete())
            return "Size is different. Delete error"; // Delete error

        try 
        {
            if(streamToFile( new BufferedInputStream(new FileInputStream(nativeLib), FILE_WRITE_BUFFER_SIZE), patchedLib))
                return "OK";
            else
                return "streamToFile error"; // write error
        } 
        catch (FileNotFoundException ex) { return "moveLibToDir: FileNotFoundException " + ex.toString(); }
        catch (IOException ex) { return "moveLibToDir: IOException " + ex.toString(); }
    }
    
    /**
     * Copies until read returns 0 or -1, then closes both streams; it returns true whenever it
     * finishes, so failures reach the caller only as IOException.
     */
    private boolean streamToFile(InputStream inputStream, File file) throws IOException 
    {
        byte[] buffer = new byte[FILE_WRITE_BUFFER_SIZE];
        OutputStream out = new FileOutputStream(file, false);
        int bytesRead = 0;
        while ((bytesRead = inputStream.read(buffer)) > 0) 
        {
            out.write(buffer, 0, bytesRead);
        }
        out.close();
        inputStream.close();
        return true;
    }

    /**
     * A negative key skips the map and returns the current hex from readBytes. Otherwise the
     * result is "Key not found", "HEX is equal", or the result of writeBytes.
     */
    public String setValue(long addr, Integer key)
    {
        if (key<0) return readBytes(addr);
        
        Context appContext = CameraApp.getAppContext();
        if(!hashMap.containsKey(key))
        {
            if(showToast) Toast.makeText(appContext, "Key not found", Toast.LENGTH_LONG).show();
            return "Key not found";
        }
        
        String value = hashMap.get(key);
        
        if((readBytes(addr)).equals(value))
        {
            if(showToast) Toast.makeText(appContext, "HEX is equal", Toast.LENGTH_LONG).show();
            return "HEX is equal";
        }
        else
        {
            value = writeBytes(addr, value, 8);
            if(showToast) Toast.makeText(appContext, value, Toast.LENGTH_LONG).show();
            return value;
        }
    }

    /**
     * Same flow as setValue, but entries must be 16 digits and are written as 8 bytes.
     */
    public String setValueD(long addr, Integer key)
    {
        if (key<0) return readBytes(addr);
        
        Context appContext = CameraApp.getAppContext();
        if(!hashMap.containsKey(key))
        {
            if(showToast) Toast.makeText(appContext, "Key not found", Toast.LENGTH_LONG).show();
            return "Key not found";
        }
        
        String value = hashMap.get(key);
        
        if((readBytes(addr)).equals(value))
        {
            if(showToast) Toast.makeText(appContext, "HEX is equal", Toast.LENGTH_LONG).show();
            return "HEX is equal";
        }
        else
        {
            value = writeBytes(addr, value, 16);
            if(showToast) Toast.makeText(appContext, value, Toast.LENGTH_LONG).show();
            return value;
        }
    }

    public static String removeComments(String line) { // Leave nl but Remove comments.
   final int outsideComment = 0;
   final int insideLineComment = 1;
   final int insideBlockComment = 2;
   final int blockCommentFirstLine = 3;

   int state = outsideComment;

   Scanner scanner = new Scanner(line);
   scanner.useDelimiter("");
   String lineout = "";

   while (scanner.hasNext()) {
     String ch = scanner.next();
    
    switch (state) {
        case outsideComment:
            // A '/' followed by any other character is copied together with it; a '/' at the very
            // end is copied alone.
            if (ch.equals("/") && scanner.hasNext()){
                ch = scanner.next();
                if (ch.equals("/")) state = insideLineComment;
                else if (ch.equals("*")) state = blockCommentFirstLine;
                else lineout += "/" + ch;
            }
            else lineout += ch;
            break;
        
        case insideLineComment:
            if (ch.equals("\n")) {state = outsideComment; lineout += "\n";}
            break;
        
        case blockCommentFirstLine:
            // only the first line break inside a block comment is kept
            if (ch.equals("\n")) {lineout += "\n"; state = insideBlockComment;}
            // fall through
        case insideBlockComment:
            // after a '*', skip characters until the closing '/'
            while (ch.equals("*") && scanner.hasNext()) {
                // The break leaves only the inner loop; characters consumed here, newlines
                // included, are not copied.
                if (scanner.next().equals("/")) {state = outsideComment; break;}
            }
            break;
    }
}
  scanner.close();
  return lineout;
}

    /**
     * Replaces the contents of dirName+fileName under external storage, using the default charset;
     * IOExceptions are ignored, so the caller sees no failure.
     */
    public void writeToFile(String fileName, String content)
    {
        FolderUtil.CrtFolder(dirName);
        final File path = new File(Environment.getExternalStorageDirectory(),dirName+fileName);
        try 
        {
            path.createNewFile();
            FileOutputStream writer = new FileOutputStream(path);
            OutputStreamWriter newWriter = new OutputStreamWriter(writer);
            newWriter.append(content);
            newWriter.close();
            writer.flush();
            writer.close();
        } 
        catch (IOException e) {}
    }

    /**
     * Returns false when the file is missing, cannot be read, or a write fails. With onlyCheck,
     * validation problems go only into the message.
     */
    public boolean loadCustomGamma(String setting, boolean onlyCheck)
    {
      Context appContext = CameraApp.getAppContext();
      ArrayList<String> curveList;
      String[] splittedString;
      String msg = "";
      String check = "";
      String curve = "";
      String tone = "";
      String gammaHex = "";
      String black = "";
      String written = "OK";
      // Tenths of the gamma exponent; a value above 0 replaces the file's gamma.
      int gammaFactor = FixBSG.MenuValue("gamma_factor_key");
      boolean errTone = false;
      boolean has_gamma = false;
      boolean has_black = false;
      boolean has_tone = false;
      boolean has_curve = false;

      // setting is a file name without ".txt"; if no name is given, only the menu factor is
      // applied.
      if (setting == null) setting = gamma.getStringPreference("file_gamma_key");
      if(setting == null) return setGammaFactor(gammaFactor, onlyCheck); //no file set
      if(setting.isEmpty()) return setGammaFactor(gammaFactor, onlyCheck); //file not set
      msg = setting + "\n\n";
      setting += ".txt";

      try 
      {
            FolderUtil.CrtFolder(dirName);

            File path = new File(Environment.getExternalStorageDirectory(),dirName+setting);

            if(!path.exists()) {check = (dirName+setting+" not found").trim(); if(!check.isEmpty()) Toast.makeText(appContext, check, Toast.LENGTH_SHORT).show(); return false;}
            try 
      {
      String content = new String ( Files.readAllBytes( Paths.get(path.getAbsolutePath()) ) );
      // Comments are stripped before splitting, so a value and a comment can share a line.
      content = content.replaceAll("(?:/\\*(?:[^*]|(?:\\*+[^*/]))*\\*+/)|(?://.*)",""); //remove comments
      // Splitting on runs of CR/LF drops blank lines; removeAll drops the empty first entry left
      // when the text starts with a line break.
      curveList = new ArrayList<String>(Arrays.asList(content.split("[\\r\\n]+")));
      curveList.removeAll(Arrays.asList("", null)); //remove empty lines
      for(int i=0;i<curveList.size();i++) {String s = curveList.get(i); if(s.trim().startsWith("//")) {curveList.remove(i);i--;}}
      splittedString = curveList.toArray(new String[curveList.size()]);
      } 
      catch (Exception e) {msg += "loadCustomGamma: " + e.toString(); check = msg.trim(); if(!check.isEmpty()) Toast.makeText(appContext, check, Toast.LENGTH_SHORT).show(); return false;}

      // arrayLength counts the lines still to classify; an empty list makes splittedString[0]
      // throw, and the outer catch shows the message and rethrows.
      int arrayLength = splittedString.length;
      int i = 0;
      double val = 0;

      // CHECK
      // A first line that is no number is a title: it is dropped and not counted.
      try {val = Double.parseDouble(splittedString[0]); if(val > 1) {has_gamma = true; arrayLength--;}} catch (NumberFormatException nfe) {arrayLength--; curveList.remove(0);}
      // The first value counts as gamma only when it is above 1. After that, a count of 1, 257 or
      // 271 means a black point comes first.
      if (arrayLength==1 || arrayLength==13 || arrayLength==271 || arrayLength==257) {has_black = true; arrayLength--;}
      // Example: title, 2.2, black, 14 tone and 256 curve lines give 273; removing the title,
      // gamma and black leaves 270, which sets both tone and curve.
      if (arrayLength==14 || arrayLength==270) {has_tone = true;}
      if (arrayLength==256 || arrayLength==270) {has_curve = true;}

      // consumed entries are removed from the front of curveList
      if (has_gamma) {val = 1d/Double.parseDouble(curveList.get(0).trim()); gammaHex = doubleToHex(val); if(gammaFactor==0) msg += "Gamma " + curveList.get(0).trim() + "\n"; curveList.remove(0);}
      // Factor 22 gives 2.2, so 1/2.2 is written; " *" marks the menu value in the message.
      if (gammaFactor>0) {val = 1d*gammaFactor/10d; msg += "Gamma " + String.valueOf(val) + " *\n"; gammaHex = doubleToHex(1/val);}
    
      if (has_black){
      // An out-of-range black point leaves black empty, so it is not written.
      try {val = Double.parseDouble(curveList.get(0).trim()); curveList.remove(0); if(val>=0 && val<=1) {black = doubleToHex(val); msg += "Black point ok\n";} else msg += "Black point has wrong value\n";} catch (NumberFormatException nfe) {msg += "Black point has wrong value\n";}
      }

      // 14 values of 16 digits each make 224 digits (112 bytes); the first bad value clears the
      // whole block.
      if (has_tone){ for(int o=0; o<14; o++) {
         String s = curveList.get(o).trim();
         try {val = Double.parseDouble(s); if(val<0 || val>1)
            {errTone = true; msg += "Tone mapping has wrong value: " + s + "\n"; break;}
            tone = tone + doubleToHex(val);
           } catch (NumberFormatException nfe) {errTone = true; msg += "Tone mapping has wrong value: " + s + "\n"; break;}
      }
         if(errTone) tone = "";
         // The tone lines are removed even on error, so the curve check sees only the lines that
         // follow them.
         for(int o=0; o<14; o++) curveList.remove(0);
         if(tone.length()!=224) msg += "Tone mapping error\n"; else msg += "Tone mapping ok\n";}

      if (has_curve) {
         arrayLength = curveList.size();//GAMMA CURVE
         if (arrayLength != 256) {
               msg += "Gamma curve has wrong size: " + arrayLength + "\n";
         } else {
               for (i = 0; i < 256; i++) {
                  String s = curveList.get(i).trim();
                  try {
                     val = Double.parseDouble(s);
                     if(val < 0 || val>1){
                        msg += "Gamma curve has wrong value: " + s + "\n";
                        curve = "";
                        break;
                     } else {
                         curve += doubleToHex(val);
                     }
                  } catch (NumberFormatException nfe) { msg += "Gamma curve has wrong value: " + s + "\n"; curve = ""; break;}
               }
               // 256 values of 16 digits make 4096 digits, or 2048 bytes.
               if(curve.length()!=256*16) msg += "Gamma curve error\n"; else msg += "Gamma curve ok\n";
         }
      }

      // WRITE
      if(!onlyCheck) {
        // Only parts that passed validation are written. A part that failed is left empty and
        // skipped. A write that fails stops the rest, is shown, and makes the method return false.
        if (gammaHex.length()==16) written = writeBytes(_GammaV, gammaHex, 16);
        // The tone block starts one value before the black point and covers it, so a tone block
        // written after the black point replaces it.
        if (written.equals("OK") && black.length()==16) written = writeBytes(_Black, black, 16);
        if (written.equals("OK") && tone.length()==224) written = writeBytes(_Tone, tone, 224);
        if (written.equals("OK") && curve.length()==4096) written = writeBytes(_Gamma, curve, 4096);
        if (!written.equals("OK")) msg += written + "\n";
      }

      } catch (Throwable th) {check = msg.trim(); if(!check.isEmpty()) Toast.makeText(appContext, check, Toast.LENGTH_SHORT).show(); throw th;}

      check = msg.trim();
      if(!check.isEmpty()) Toast.makeText(appContext, check, Toast.LENGTH_SHORT).show();
      // written stays "OK" when nothing was written, so a file with no valid parts also returns
      // true.
      return written.equals("OK");
    }


    /**
     * Each wrapper pairs one offset with setValue; a negative key reads the 4 bytes there.
     */
    public String setLuma(Integer key) {return setValue(_Luma, key);}
    public String setSharpness(Integer key) {return setValue(_Sharpness, key);}
    public String setChroma(Integer key) {return setValue(_Chroma, key);}
    public String setAberration(Integer key) {return setValue(_Aberration, key);}
    /**
     * Goes through setValueD, so the key must map to a 16-digit entry.
     */
    public String setGamma5(Integer key) {return setValueD(_Gamma5, key);}
    public String setDehaze(Integer key) {return setValue(_Dehaze, key);}
    public String setValue1(Integer key) {return setValue(_Value1, key);}
    public String setValue2(Integer key) {return setValue(_Value2, key);}
    public String setValue3(Integer key) {return setValue(_Value3, key);}
    public String setSpatial(Integer key) {return setValue(_Spatial, key);}
    public String setTemporal(Integer key) {return setValue(_Temporal, key);}
    public String setISO(Integer key) {return setValue(_ISO, key);}
    public boolean setGamma(Integer key) 
    {
        // Key 0 returns true without touching the file.
        if(key==0) return true;
        String value = "";
        if(value.length()==0) return false;
        return (writeBytes(_Gamma, value, 4096).equals("OK"));
    }
}
