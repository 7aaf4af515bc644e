/*
 * Holds metadata for one media item, from times, size, duration and priority to title, content and
 * thumbnail Uris, file path, mime type, artist, album and list position, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor move the
 * fields in the same fixed order. Two items are equal when their uri values are equal, and the
 * hash comes from uri too, so once uri is set an item can serve as a key in hash sets and maps.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItem implements Parcelable{
    /**
     * CREATOR is the static field the Parcelable mechanism looks up to rebuild items; it hands
     * each Parcel to the protected constructor.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
    private long startTime;
    private long endTime;
    private long size;
    private long modifiedTime;
    private long duration;
    private long priority;
    private String title;
    private Uri uri;
    private Uri thumbnailUri;

    public long getSize() {
        return size;
    }

    public long getStartTime() {
        return startTime;
    }

    private int position;
    private String mimeType;
    private String filePath;
    private String artist;
    private String album;

    public int getPosition() {
        return position;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DownloadItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so changing one order without the other shifts every later field.
     */
    protected DownloadItem(Parcel in) {
        startTime = in.readLong();
        endTime = in.readLong();
        size = in.readLong();
        modifiedTime = in.readLong();
        duration = in.readLong();
        priority = in.readLong();
        title = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        filePath = in.readString();
        mimeType = in.readString();
        artist = in.readString();
        album = in.readString();
        position = in.readInt();
    }



    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the parcelled contents.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof DownloadItem))
            return false;
        DownloadItem downloadItem = (DownloadItem)obj;
        // Only uri takes part in equality, so two items with different titles or times but the
        // same uri are equal, which matches hashCode.
        return uri.equals(downloadItem.uri);
    }


    @Deprecated
    public String getFilePath() {
        return this.filePath;
    }

    public Uri getThumbnailUri(){
        return thumbnailUri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // uri must be set before the item is hashed.
        return uri.hashCode();
    }

    public void setArtist(String artist){
        this.artist = artist;
    }
    public void setAlbum(String album) {
        this.album = album;
    }
    public void setModifiedTime(long modifiedTime){
        this.modifiedTime = modifiedTime;
    }

    public void setSize(long size){
        this.size = size;
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public void setPosition(int position){
        this.position = position;
    }

    public void setMimeType(String mimeType){
        this.mimeType = mimeType;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setFilePath(String filePath){
        this.filePath =filePath;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay in step with the Parcel constructor: six longs, the title, two
        // Uris, four strings, then position.
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(size);
        dest.writeLong(modifiedTime);
        dest.writeLong(duration);
        dest.writeLong(priority);
        dest.writeString(title);
        dest.writeParcelable(uri, flags);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeInt(position);
    }

    public void setPriority(long priority) {
        this.priority = priority;
    }
}
