// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat): the chat module's settings.
package com.tencent.qcloud.tuikit.tuichat.config;

public class TUIChatConfigs {
    private static final GeneralConfig GENERAL_CONFIG = new GeneralConfig();

    public static GeneralConfig getGeneralConfig() {
        return GENERAL_CONFIG;
    }

    /**
     * GeneralConfig's values are fixed in this stub, which has no setters, unlike TUIChat's.
     */
    public static class GeneralConfig {
        /** Voice messages play through the loudspeaker rather than the earpiece. */
        private boolean enableSoundMessageSpeakerMode = true;
        /** The longest voice recording, in seconds. */
        private int audioRecordMaxTime = 60;

        public boolean isEnableSoundMessageSpeakerMode() {
            return enableSoundMessageSpeakerMode;
        }

        public int getAudioRecordMaxTime() {
            return audioRecordMaxTime;
        }
    }
}
