/*
 * Builds a voice-and-text item from the message's cloud custom data, not from its custom element
 * data. onProcessMessage deserializes that string into CloudCustomDataDicBean and copies the text,
 * duration, speaker details and show status into string fields. Playing and loading state live in
 * two in-memory flags. The played mark is stored on the message's local custom int, so it lasts
 * beyond this bean. Two further flags track whether a selection checkbox is shown and whether it
 * is checked.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.CloudCustomDataDicBean;

public class CustomSoundAndTextMessageBean extends TUIMessageBean {

    /**
     * Value that setPlayed writes to the message's local custom int and that hasPlayed compares
     * against.
     */
    private static final int SOUND_PLAYED = 1;

    private boolean isPlaying = false;
    private boolean isLoadingSound = false;
    private String type;
    private String content;
    private String read_content;
    private String duration;
    private String show_status;
    private String spokesmanName = "";
    private String spokesmanImage = "";
    private String spokesmanTimbreId = "";
    private String isNewTimbre = "";
    private String spokesmanId = "";
    private boolean isShowSelectCustomAudioAndTextCheckbox = false;
    private boolean isSelectCustomAudioAndTextCheckbox = false;


    public String getContent() {
        return content;
    }

    /**
     * duration holds the string form of expected_read_time, so "12" returns 12. An empty or
     * non-numeric string, as left after a failed parse, returns 0.
     */
    public int getDuration() {
        try {
            return Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getIsNewTimbre() {
        return isNewTimbre;
    }

    public String getRead_content() {
        return read_content;
    }

    public String getShow_status() {
        return show_status;
    }

    public String getSpokesmanId() {
        return spokesmanId;
    }

    public String getSpokesmanImage() {
        return spokesmanImage;
    }

    public String getSpokesmanName() {
        return spokesmanName;
    }

    public String getSpokesmanTimbreId() {
        return spokesmanTimbreId;
    }

    public String getType() {
        return type;
    }

    /**
     * False when no V2TIMMessage is attached, because the mark lives on the message and not on
     * this bean.
     */
    public boolean hasPlayed() {
        return getV2TIMMessage() != null && (getV2TIMMessage().getLocalCustomInt() == SOUND_PLAYED);
    }

    public boolean isLoadingSound() {
        return isLoadingSound;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isSelectCustomAudioAndTextCheckbox() {
        return isSelectCustomAudioAndTextCheckbox;
    }


    public boolean isShowSelectCustomAudioAndTextCheckbox() {
        return isShowSelectCustomAudioAndTextCheckbox;
    }

    @Override
    public String onGetDisplayString() {
        return getExtra();
    }

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Only duration and content are reset. type, read_content, the speaker fields and
        // show_status keep their earlier values if parsing fails.
        duration = "";
        content = "";
        String cloudCustomData = v2TIMMessage.getCloudCustomData();
        try {
            Gson gson = new Gson();
            // A null or empty cloudCustomData makes Gson return null. All copying is then skipped
            // and content stays empty.
            CloudCustomDataDicBean cloudCustomDataDicBean = gson.fromJson(cloudCustomData, CloudCustomDataDicBean.class);
            if (cloudCustomDataDicBean != null) {
                type = cloudCustomDataDicBean.getType();
                // content_info is null only when the JSON sets it to null explicitly, because
                // CloudCustomDataDicBean creates it by default.
                if (cloudCustomDataDicBean.getContent_info() != null) {
                    content = cloudCustomDataDicBean.getContent_info().getContent();
                    read_content = cloudCustomDataDicBean.getContent_info().getRead_content();
                    duration = String.valueOf(cloudCustomDataDicBean.getContent_info().getExpected_read_time());
                    spokesmanName = cloudCustomDataDicBean.getContent_info().getSpokesman_name();
                    spokesmanImage = cloudCustomDataDicBean.getContent_info().getSpokesman_image();
                    spokesmanId = cloudCustomDataDicBean.getContent_info().getSpokesman_id();
                    spokesmanTimbreId = cloudCustomDataDicBean.getContent_info().getSpokesman_timbre_id();
                    isNewTimbre = cloudCustomDataDicBean.getContent_info().getIs_new_timbre();
                }
                if (cloudCustomDataDicBean.getCreate_user_info() != null) {
                    // show_status arrives as an int and is stored as text, e.g. 1 becomes "1".
                    show_status = String.valueOf(cloudCustomDataDicBean.getCreate_user_info().getShow_status());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The extra, and so the display string, is the parsed content, or an empty string when no
        // content was parsed.
        setExtra(content);
    }


    public void setLoadingSound(boolean loadingSound) {
        isLoadingSound = loadingSound;
    }

    /**
     * Has no effect when no V2TIMMessage is attached. Otherwise later hasPlayed calls on any bean
     * wrapping the same message object return true.
     */
    public void setPlayed() {
        if (getV2TIMMessage() != null) {
            getV2TIMMessage().setLocalCustomInt(SOUND_PLAYED);
        }
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSelectCustomAudioAndTextCheckbox(boolean selectCustomAudioAndTextCheckbox) {
        isSelectCustomAudioAndTextCheckbox = selectCustomAudioAndTextCheckbox;
    }

    public void setShowSelectCustomAudioAndTextCheckbox(boolean showSelectCustomAudioAndTextCheckbox) {
        isShowSelectCustomAudioAndTextCheckbox = showSelectCustomAudioAndTextCheckbox;
    }
}
