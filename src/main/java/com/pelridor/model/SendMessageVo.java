/*
 * Holds one chat message in three forms: the JSON exchanged through Gson, the model the ChatKit
 * message list reads, and a Parcelable passed between Android components. Gson fills the annotated
 * fields by their JSON keys. ChatKit reads the message through the overridden getters such as
 * getId, getText, getChatUser, getCreatedAt and getImageUrl. Optional media sits in the nested
 * Image, Video, Voice and SmartAddress holders, each Parcelable in its own right and written
 * inside the outer parcel. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because a Parcel stores values by position and not by name.
 */
package com.pelridor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

/**
 * Implementing MessageContentType.Image makes getImageUrl part of the contract ChatKit relies on.
 * That method returns null whenever no Image has been set.
 */
public class SendMessageVo implements IMessage, MessageContentType.Image, MessageContentType, Parcelable {

    /**
     * This is the id mapped from the JSON key messageId, which is separate from randomId. getId
     * returns randomId, not this value.
     */
    @SerializedName("messageId")
    private String messageId;

    @SerializedName("isConversationEnd")
    public boolean isConversationEnd;

    @SerializedName("isBroadcast")
    public boolean isBroadcast;

    @SerializedName("messageSentToId")
    public String messageSentToId;

    @SerializedName("conversationMessageId")
    public String conversationMessageId;

        /**
         * Keeps the smart address id as a plain string, apart from the SmartAddress object field.
         * Both are parcelled, and nothing here keeps them in step.
         */
        @SerializedName("smartAddressId")
    public String smartaddressid;

    public String getSmartaddressid() {
        return smartaddressid;
    }

    public void setSmartaddressid(String smartaddressid) {
        this.smartaddressid = smartaddressid;
    }

    @SerializedName("conversationId")
    public String conversationId;

    @SerializedName("createdAt")
    public long createdAt;

    @SerializedName("messageSentById")
    public String messageSentById;

    @SerializedName("userid")
    public String userid;

    @SerializedName("profileImage")
    public String profileImage;

    @SerializedName("userName")
    public String userName;

    /**
     * Has no SerializedName, so Gson falls back to the field name randomId. getId returns this
     * value, and it stays null until it is assigned or deserialized.
     */
    public String randomId;

    public SendMessageVo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: two flag bytes, the strings,
     * the createdAt long, more strings, five nested parcelables, two upload-flag bytes, then type.
     * A field added to one method must go at the same position in the other, or every later read
     * gets the wrong value. The initializer that sets message to "" runs first and is then
     * replaced by the stored value, which may be null.
     */
    protected SendMessageVo(Parcel in) {
        // Each boolean is stored as one byte, and any nonzero byte reads back as true.
        isConversationEnd = in.readByte() != 0;
        isBroadcast = in.readByte() != 0;
        messageSentToId = in.readString();
        conversationMessageId = in.readString();
        smartaddressid = in.readString();
        conversationId = in.readString();
        createdAt = in.readLong();
        message = in.readString();
        messageSentById = in.readString();
        userid = in.readString();
        profileImage = in.readString();
        userName = in.readString();
        randomId = in.readString();
        messageId = in.readString();
        fileExtension = in.readString();
        mediaUrl = in.readString();
        // Each nested value is read with its own class loader. A null written by writeParcelable
        // reads back as null, so media that was absent stays absent.
        chatUser = in.readParcelable(ChatUser.class.getClassLoader());
        image = in.readParcelable(SendMessageVo.Image.class.getClassLoader());
        voice = in.readParcelable(Voice.class.getClassLoader());
        video = in.readParcelable(SendMessageVo.Video.class.getClassLoader());
        smartAddress = in.readParcelable(SmartAddress.class.getClassLoader());
        isUploading = in.readByte() != 0;
        isUploadFail = in.readByte() != 0;
        type = in.readInt();
    }

    @SerializedName("fileExtension")
    private String fileExtension;
    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isConversationEnd() {
        return isConversationEnd;
    }

    public void setConversationEnd(boolean conversationEnd) {
        isConversationEnd = conversationEnd;
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

    public String getMessageSentToId() {
        return messageSentToId;
    }

    public void setMessageSentToId(String messageSentToId) {
        this.messageSentToId = messageSentToId;
    }

    public String getConversationMessageId() {
        return conversationMessageId;
    }

    public void setConversationMessageId(String conversationMessageId) {
        this.conversationMessageId = conversationMessageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getMessageSentById() {
        return messageSentById;
    }

    public void setMessageSentById(String messageSentById) {
        this.messageSentById = messageSentById;
    }

    public void setSmartAddress(SmartAddress smartAddress) {
        this.smartAddress = smartAddress;
    }

    public void setUploadFail(boolean uploadFail) {
        isUploadFail = uploadFail;
    }

    /**
     * userId
     */

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setChatUser(ChatUser chatUser) {
        this.chatUser = chatUser;
    }


    /**
     * Has no SerializedName, so Gson uses the key chatUser. ChatKit receives this object as an
     * IUser through getChatUser.
     */
    private ChatUser chatUser;

    /**
     * Holds only the image URL. It has no getter: the enclosing class reads the private url
     * directly, which Java allows between nested and enclosing classes.
     */
    public static class Image implements Parcelable {

        private String url;

        public Image(final String url) {
            this.url = url;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        protected Image(Parcel in) {
            url = in.readString();
        }

        public static final Creator<SendMessageVo.Image> CREATOR = new Creator<SendMessageVo.Image>() {
            @Override
            public SendMessageVo.Image createFromParcel(Parcel in) {
                return new SendMessageVo.Image(in);
            }

            @Override
            public SendMessageVo.Image[] newArray(int size) {
                return new SendMessageVo.Image[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The constructor takes videoUrl, thumbUrl and duration, and writeToParcel and the Parcel
     * constructor keep that same order: two strings, then an int.
     */
    public static class Video implements Parcelable {
        private int duration;
        private String videoUrl;

        public Video(final String videoUrl, final String thumbUrl, final int duration) {
            this.videoUrl = videoUrl;
            this.thumbUrl = thumbUrl;
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }

        private String thumbUrl;

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.videoUrl);
            dest.writeString(this.thumbUrl);
            dest.writeInt(this.duration);
        }

        protected Video(Parcel in) {
            this.videoUrl = in.readString();
            this.thumbUrl = in.readString();
            this.duration = in.readInt();
        }

        public static final Creator<SendMessageVo.Video> CREATOR = new Creator<SendMessageVo.Video>() {
            @Override
            public Video createFromParcel(Parcel source) {
                return new Video(source);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }

    /**
     * Returns randomId rather than messageId as the id ChatKit sees.
     */
    @Override
    public String getId() {
        return randomId;
    }


    /**
     * Defaults to an empty string, so getText returns "" rather than null for a new object. This
     * also holds when Gson builds the object through the no-argument constructor and the JSON has
     * no message key.
     */
    @SerializedName("message")
    public String message = "";

    /**
     * Mapped from the JSON key type and also parcelled as the last int. This class stores the
     * value but does not interpret it.
     */
    @SerializedName("type")
    private int type;

    @Override
    public String getText() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public IUser getChatUser() {
        return chatUser;
    }

    public SendMessageVo.Image getImage() {
        return image;
    }

    public SmartAddress getSmartAddress() {
        return smartAddress;
    }

    public static class SmartAddress implements Parcelable {

        public SmartAddress(String addressId) {
            this.addressId = addressId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.addressId);
        }

        protected SmartAddress(Parcel in) {
            this.addressId = in.readString();
        }

        public static final Creator<SmartAddress> CREATOR = new Creator<SmartAddress>() {
            @Override
            public SmartAddress createFromParcel(Parcel source) {
                return new SmartAddress(source);
            }

            @Override
            public SmartAddress[] newArray(int size) {
                return new SmartAddress[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        private String addressId;

    }

    public void setImage(SendMessageVo.Image image) {
        this.image = image;
    }

    @Override
    public String getImageUrl() {
        // Null-safe: returns null when no Image is attached, and the image URL otherwise.
        return image == null ? null : image.url;
    }

    private SendMessageVo.Image image;
    private Voice voice;

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(final Voice voice) {
        this.voice = voice;
    }

    /**
     * Voice holds a URL and a duration, parcelled as a string followed by an int in both
     * directions.
     */
    public static class Voice implements Parcelable {
        public Voice(String url, int duration) {
            this.url = url;
            this.duration = duration;
        }

        private String url;
        private int duration;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.duration);
        }

        protected Voice(Parcel in) {
            this.url = in.readString();
            this.duration = in.readInt();
        }

        public static final Creator<Voice> CREATOR = new Creator<Voice>() {
            @Override
            public Voice createFromParcel(Parcel source) {
                return new Voice(source);
            }

            @Override
            public Voice[] newArray(int size) {
                return new Voice[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    private SendMessageVo.Video video;
    private SmartAddress smartAddress;

    public SendMessageVo.Video getVideo() {
        return video;
    }

    public void setVideo(SendMessageVo.Video video) {
        this.video = video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * isUploading and isUploadFail have no SerializedName, so Gson uses the field names. They are
     * parcelled as bytes after the nested objects.
     */
    @Override
    public boolean isUploading() {
        return isUploading;
    }

    @Override
    public boolean isUploadFail() {
        return isUploadFail;
    }

    private boolean isUploading;
    private boolean isUploadFail;

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @SerializedName("mediaUrl")
    private String mediaUrl;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    /**
     * Returns mediaUrl unchanged, exactly what getMediaUrl returns.
     */
    public String getFullMediaUrl() {
        return getMediaUrl();
    }

    /**
     * Must mirror the Parcel constructor field for field. writeParcelable records each nested
     * value's class so that readParcelable can rebuild it, and it accepts null. For example, a
     * text-only message writes five null markers in the media slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isConversationEnd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBroadcast ? (byte) 1 : (byte) 0);
        dest.writeString(this.messageSentToId);
        dest.writeString(this.conversationMessageId);
        dest.writeString(this.smartaddressid);
        dest.writeString(this.conversationId);
        dest.writeLong(this.createdAt);
        dest.writeString(this.message);
        dest.writeString(this.messageSentById);
        dest.writeString(this.userid);
        dest.writeString(this.profileImage);
        dest.writeString(this.userName);
        dest.writeString(this.randomId);
        dest.writeString(this.messageId);
        dest.writeString(this.fileExtension);
        dest.writeString(this.mediaUrl);
        dest.writeParcelable(this.chatUser, flags);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.voice, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeParcelable(this.smartAddress, flags);
        dest.writeByte(this.isUploading ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isUploadFail ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android Parcelable framework looks up this static CREATOR. createFromParcel delegates to
     * the protected Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<SendMessageVo> CREATOR = new Creator<SendMessageVo>() {
        @Override
        public SendMessageVo createFromParcel(Parcel in) {
            return new SendMessageVo(in);
        }

        @Override
        public SendMessageVo[] newArray(int size) {
            return new SendMessageVo[size];
        }
    };

}
