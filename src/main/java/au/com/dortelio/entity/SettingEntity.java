/*
 * A data holder that Gson fills from JSON, matching the @SerializedName keys where given and field
 * names elsewhere, or that screens build directly through the int-and-name or room-id-and-name
 * constructors. It also moves between Android components as a Parcelable. writeToParcel writes the
 * fields in a fixed order, and the Parcel constructor reads them back in exactly that order, so
 * the two must always change together. The nested Question type holds five question strings under
 * the "questions" key and is parcelled through Java serialization, like the track list.
 */
package au.com.dortelio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SettingEntity extends BaseEntity implements Parcelable {
    /**
     * Three int slots set by the constructors and carried through the parcel; they have no JSON
     * key annotation, so Gson matches them by field name.
     */
    private int res;
    private int res1;
    private int res2;

    @SerializedName("track")
    private ArrayList<UserEntity> track;
    @SerializedName("questions")
    private Question questions;
    private String url;
    private String name;
    private String summary;
    private String title;
    @SerializedName("doctype")
    private String docType;
    @SerializedName("expirydate")
    private DateEntity expiryDate;
    private String document;
    private String docId;
    private boolean isHeaderObject;
    @SerializedName("roomid")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("unread_message")
    private int unreadMessage;
    private String notes;
    @SerializedName("mediaurl")
    private String mediaUrl;
    private String folder;

    public SettingEntity(int res, String name) {
        // Every constructor chains to the no-argument one, so the BaseEntity superclass is
        // initialised with the same arguments on each path.
        this();
        this.res = res;
        this.name = name;
    }

    public SettingEntity(int res, int res1, String name) {
        this();
        this.res = res;
        this.res1 = res1;
        this.name = name;
    }

    public SettingEntity(int res, int res1, int res2, String name) {
        this();
        this.res = res;
        this.res1 = res1;
        this.name = name;
        this.res2 = res2;
    }

    public SettingEntity(String roomId, String name) {
        this();
        this.roomId = roomId;
        this.name = name;
    }

    /**
     * Reads in the sequence writeToParcel writes: three ints, five strings, one byte, five
     * strings, two serialized objects, a string, a tagged value, an int and a final string.
     * Swapping two reads of the same type silently exchanges their values, and a type mismatch
     * corrupts every read after it.
     */
    public SettingEntity(Parcel in) {
        this();
        res = in.readInt();
        res1 = in.readInt();
        res2 = in.readInt();
        url = in.readString();
        name = in.readString();
        title = in.readString();
        summary = in.readString();
        document = in.readString();
        // writeToParcel stores the flag as 1 or 0, so any non-zero byte reads as true.
        isHeaderObject = in.readByte() != 0;
        roomId = in.readString();
        roomName = in.readString();
        notes = in.readString();
        mediaUrl = in.readString();
        docId = in.readString();
        // Unchecked cast of the Java-serialized list; a null list written by writeToParcel reads
        // back as null.
        track = (ArrayList<UserEntity>) in.readSerializable();
        questions = (Question) in.readSerializable();
        docType = in.readString();
        // readValue uses the type tag written by writeValue, plus DateEntity's class loader, to
        // rebuild the expiry date.
        expiryDate = (DateEntity) in.readValue(DateEntity.class.getClassLoader());
        unreadMessage = in.readInt();
        folder = in.readString();
    }

    /**
     * Android's Parcelable mechanism looks up this static field to rebuild instances;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<SettingEntity> CREATOR = new Creator<SettingEntity>() {
        @Override
        public SettingEntity createFromParcel(Parcel in) {
            return new SettingEntity(in);
        }

        @Override
        public SettingEntity[] newArray(int size) {
            return new SettingEntity[size];
        }
    };

    public final String getFolder() {
        return folder;
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final String getNotes() {
        return notes;
    }

    public final String getDocument() {
        return document;
    }

    public final int getUnreadMessage() {
        return unreadMessage;
    }

    public final void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }


    public final String getRoomName() {
        return roomName;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDocId() {
        return docId;
    }

    public final String getDocType() {
        return docType;
    }

    public final DateEntity getExpiryDate() {
        return expiryDate;
    }

    public final void setDocument(String document) {
        this.document = document;
    }

    public final int getRes() {
        return res;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final Question getQuestions() {
        return questions;
    }

    /**
     * Also the constructor Gson uses before writing JSON values into the fields.
     */
    public SettingEntity() {
        super(false, 1, null);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format shared with the Parcel constructor, so a new field
        // must go at the same position in both methods.
        dest.writeInt(res);
        dest.writeInt(res1);
        dest.writeInt(res2);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(document);
        dest.writeByte((byte) (isHeaderObject ? 1 : 0));
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(notes);
        dest.writeString(mediaUrl);
        dest.writeString(docId);
        dest.writeSerializable(track);
        dest.writeSerializable(questions);
        dest.writeString(docType);
        // writeValue prefixes a type tag, which lets a null expiry date round-trip as null.
        dest.writeValue(expiryDate);
        dest.writeInt(unreadMessage);
        dest.writeString(folder);
    }


    public final int getRes1() {
        return res1;
    }

    public final int getRes2() {
        return res2;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setDocId(String docId) {
        this.docId = docId;
    }

    public final ArrayList<UserEntity> getTrack() {
        return track;

    }

    public final void setRes1(int res1) {
        this.res1 = res1;
    }

    public final void setRes2(int res2) {
        this.res2 = res2;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public final void setTrack(ArrayList<UserEntity> track) {
        this.track = track;
    }

    /**
     * Inner class holding five question texts, filled by Gson under the "questions" key and
     * exposed only through getters.
     */
    public final class Question extends BaseEntity {
        private String question1;
        private String question2;
        private String question3;
        private String question4;
        private String question5;

        public Question() {
            super(false, 1, null);
        }

        public final String getQuestion1() {
            return question1;
        }

        public final String getQuestion2() {
            return question2;
        }

        public final String getQuestion3() {
            return question3;
        }

        public final String getQuestion4() {
            return question4;

        }

        public final String getQuestion5() {
            return question5;
        }
    }
}
