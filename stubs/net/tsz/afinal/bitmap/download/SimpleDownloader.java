// Stand-in for afinal's bitmap SimpleDownloader: the app only uses the class's name as a log tag.
package net.tsz.afinal.bitmap.download;

public class SimpleDownloader {
}
