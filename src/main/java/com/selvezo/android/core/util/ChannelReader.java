/*
 * Finds the app's distribution channel by reading a trailer that sits at the very end of the app's
 * own APK file, and falls back to a default supplied by the caller. getChannel resolves the
 * channel once and caches it in a static field under the class lock. resolveChannel locates the
 * APK through reflection on the Android context. ZipCommentReader then reads backwards from the
 * end of the file: a fixed marker, then a two-byte little-endian length, then that many UTF-8
 * bytes. Any failure is captured in a ChannelInfo rather than thrown.
 */
package com.selvezo.android.core.util;

import java.io.DataInput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChannelReader {

    private static final String TAG = ChannelReader.class.getSimpleName();
    /**
     * Stays null until the first getChannel call; after that every call returns the cached value,
     * even when a different default is passed.
     */
    private static String channel;

    public synchronized static String getChannel(Object context, String defaultChannel) {
        if (channel == null) {
            ChannelInfo marketInfo = resolveChannel(context, defaultChannel);
            // Only the channel is kept, so callers cannot tell whether the default was used.
            channel = marketInfo.channel;
        }
        return channel;
    }

    /**
     * Never throws: any exception from path lookup or parsing is stored as the error, and the
     * channel falls back to defaultChannel.
     */
    private static ChannelInfo resolveChannel(Object context, String defaultChannel) {
        String channel = null;
        Exception error = null;
        try {
            final String apkPath = ZipCommentReader.findApkPath(context);
            final File apkFile = new File(apkPath);
            channel = ZipCommentReader.getComment(apkFile);
        } catch (Exception e) {
            error = e;
        }

        if (channel == null) {
            channel = defaultChannel;
        }

        return new ChannelInfo(channel, error);
    }

    /**
     * Holds the resolved channel together with the exception that forced a fallback; the error is
     * null only when the trailer was read.
     */
    public static final class ChannelInfo {

        public final String channel; // 市场
        public final Exception error; // 错误

        public ChannelInfo(String channel, Exception error) {
            this.channel = channel;
            this.error = error;
        }

        @Override
        public String toString() {
            return "MarketInfo{" + "market='" + channel + '\'' + ", error=" + error + '}';
        }
    }

    public static class ZipCommentReader {

        static final byte[] magic = {};

        /**
         * Steps backwards, moving pos left by the size of each field before seeking to it. For a
         * 1000-byte file with an M-byte marker and a 5-byte comment, the marker is read at 1000-M,
         * the length at 998-M and the comment at 993-M.
         */
        public static String parseComment(final File file) throws IOException {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(file, "");
                long pos = raf.length();
                final byte[] magic = new byte[ZipCommentReader.magic.length];

                // Read the magic value at the end of the file
                pos -= magic.length;
                raf.seek(pos);
                raf.readFully(magic);
                // Without the marker there is no trailer; throwing here is what makes
                // resolveChannel use the default.
                if (!hasMagic(magic)) {
                    throw new ZipCommentException("Zip comment magic bytes not found");
                }

                // Read the comment length stored just before the magic value
                pos -= 2;
                raf.seek(pos);
                // The length is a signed short, so any stored value above 32767 reads as negative
                // and is rejected, just like zero.
                final short length = readShortLe(raf);
                if (length <= 0) {
                    throw new ZipCommentException("Zip comment content not found");
                }

                // Read the comment itself
                pos -= length;
                raf.seek(pos);
                final byte[] bytes = new byte[length];
                raf.readFully(bytes);
                return new String(bytes, "UTF-8");
            } finally {
                if (raf != null) {
                    raf.close();
                }
            }
        }

        /**
         * Combines two bytes low byte first; for example, bytes 0x05 0x00 give 5.
         */
        private static short readShortLe(final DataInput input) throws IOException {
            final byte[] shortBytes = new byte[2];
            input.readFully(shortBytes);
            final ByteBuffer byteBuffer = ByteBuffer.wrap(shortBytes);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            return byteBuffer.getShort(0);
        }

        /**
         * Arrays of the wrong length fail at once; otherwise the bytes are compared position by
         * position.
         */
        private static boolean hasMagic(final byte[] magic) {
            if (magic.length != ZipCommentReader.magic.length) {
                return false;
            }
            for (int i = 0; i < ZipCommentReader.magic.length; ++i) {
                if (magic[i] != ZipCommentReader.magic[i]) {
                    return false;
                }
            }
            return true;
        }

        /**
         * @param apkFile APK文件对象
         * @see ZipCommentReader#parseComment(File)
         */
        public static String getComment(final File apkFile) throws IOException {
            return parseComment(apkFile);
        }

        /**
         * 获取应用程序APK路径
         *
         * @param context 上下文对象
         */
        private static String findApkPath(final Object context) throws ClassNotFoundException,
                IllegalAccessException, NoSuchFieldException,
                NoSuchMethodException, InvocationTargetException {
            // The Android classes are resolved by name and invoked reflectively, so context can be
            // typed as Object; passing an object that is not a Context makes invoke throw.
            final Class<?> contextClass = Class.forName("android.content.Context");
            final Class<?> applicationInfoClass
                    = Class.forName("android.content.pm.ApplicationInfo");
            final Object applicationInfo = contextClass.getMethod("getApplicationInfo")
                    .invoke(context);
            // Lookup order is publicSourceDir, then sourceDir, then getPackageCodePath(); each
            // later source is tried only when the one before it gave null.
            String apkPath = (String) applicationInfoClass
                    .getField("publicSourceDir")
                    .get(applicationInfo);
            if (apkPath == null) {
                apkPath = (String) applicationInfoClass
                        .getField("sourceDir")
                        .get(applicationInfo);
            }
            if (apkPath == null) {
                apkPath = (String) contextClass.getMethod("getPackageCodePath")
                        .invoke(context);
            }
            return apkPath;
        }
    }

    /**
     * Extends IOException, so it travels through the IOException signatures of the parse methods.
     */
    public static class ZipCommentException extends IOException {

        public ZipCommentException() {
            super();
        }

        public ZipCommentException(final String message) {
            super(message);
        }
    }
}
