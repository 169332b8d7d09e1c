/*
 * Tests speech and translation against the local TranslateServer, whose base URL the app reads
 * from the translate.host system property. A row tap or a sound button must fetch audio for the
 * right text and voice, save it as the tts file and play it at the saved speed. An unreachable
 * host must show a toast. VoiceTranslate must post TRANSLATE, TRANSLATE_TARGET or FAIL to a
 * handler. Media players are caught through Robolectric's create listener.
 */
package com.valvalor.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.valvalor.english.activitys.DetailActivity;
import com.valvalor.english.activitys.HomeActivity;
import com.valvalor.english.utils.PreferencesUtils;
import com.valvalor.english.utils.VoiceTranslate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.TranslateServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SpeechTest.KeepingPlaybackParams.class)
public class SpeechTest {

    /** The host's media player, which keeps the playback parameters that the app sets. */
    @Implements(MediaPlayer.class)
    public static class KeepingPlaybackParams extends ShadowMediaPlayer {
        /**
         * Holds the last params set, so getPlaybackParams returns exactly what the app passed. It
         * starts as a default PlaybackParams.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * The server starts only while host is null and is then reused by later tests.
     */
    private static String host;
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void startTheServiceAndTheMedia() throws Exception {
        if (host == null) {
            host = TranslateServer.start();
        }
        // Set again before every test, because the unreachable-service test points it elsewhere.
        System.setProperty("translate.host", host);
        // Every source counts as a 1000 ms clip with no preparation delay. That is why two seconds
        // of looper time later the player has ended.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The list type allows a player to be added on one thread while await reads the list on
        // another.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, 50 ms apart (about 15 s), idling the main looper between polls so
        // posted results arrive. The final assert fails the test if done never became true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            App.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private boolean playing() {
        // Only the first player created is checked, and playing means it reached STARTED.
        return !players.isEmpty() && ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState()
                == ShadowMediaPlayer.State.STARTED;
    }

    private View firstSentence(int language) {
        HomeActivity home = App.home(language);
        // Speed 1 is saved before the category opens, so the detail screen uses it.
        new PreferencesUtils(home, "datas").putInt("voicespeed", 1);
        DetailActivity detail = App.category(home, 0);
        return App.row(detail.findViewById(R.id.type_list), 0);
    }

    @Test
    public void aRowTapPlaysTheEnglishSpeechAtTheSavedSpeed() throws Exception {
        View row = firstSentence(0);
        row.performClick();
        await(this::playing);
        // The request carries the URL-encoded English sentence with tl=en, as the server recorded
        // it.
        assertEquals("ie=UTF-8&q=Good+morning.&tl=en&client=tw-ob", TranslateServer.lastQuery);
        byte[] tts = Files.readAllBytes(new File(row.getContext().getFilesDir(), "tts").toPath());
        // Bytes 8 to 11 of a RIFF WAV file hold the WAVE tag, so this shows the tts file holds the
        // audio that was served.
        assertEquals("WAVE", new String(tts, 8, 4, StandardCharsets.US_ASCII));
        // The saved speed of 1 must arrive as a rate of 0.75.
        assertEquals(0.75f, players.get(0).getPlaybackParams().getSpeed(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s the 1 s clip is over, and the player has reached END, which ShadowMediaPlayer
        // enters on release.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
    }

    @Test
    public void sound1SpeaksTheOwnTextInTheOwnLanguageVoice() throws Exception {
        firstSentence(1).findViewById(R.id.sound1).performClick();
        await(this::playing);
        // sound1 speaks the own-language text: language 1's first sentence, sent with tl=zh.
        assertEquals("ie=UTF-8&q=" + URLEncoder.encode("早安。", "UTF-8") + "&tl=zh&client=tw-ob",
                TranslateServer.lastQuery);
    }

    @Test
    public void anUnreachableServiceShowsVoiceNotSupported() throws Exception {
        View row = firstSentence(0);
        // The host is switched to a loopback port with nothing listening only after the screens
        // are built, so only the sound2 request fails.
        System.setProperty("translate.host", "http://127.0.0.1:1");
        row.findViewById(R.id.sound2).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(row.getContext().getString(R.string.voice_not_support), ShadowToast.getTextOfLatestToast());
        // A failed download must never create a player.
        assertTrue(players.isEmpty());
    }

    private static List<Message> translate(String text, boolean needTarget) {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        // needTarget true translates en to ja and reports TRANSLATE; false translates back and
        // reports TRANSLATE_TARGET, as the next test checks.
        VoiceTranslate.translate(text, handler, 0, needTarget, "en", "ja");
        App.idle();
        return got;
    }

    @Test
    public void translateDeliversTheTranslationBothWays() {
        Message message = translate("Good morning.", true).get(0);
        assertEquals(VoiceTranslate.TRANSLATE, message.what);
        assertEquals("おはようございます。", message.getData().getString("result"));
        message = translate("おはようございます。", false).get(0);
        assertEquals(VoiceTranslate.TRANSLATE_TARGET, message.what);
        assertEquals("Good morning.", message.getData().getString("result"));
    }

    @Test
    public void translateReportsFailForATextTheServiceDoesNotHold() {
        // A text that is not in the phrase table makes the server answer 404, which must come back
        // as FAIL.
        assertEquals(VoiceTranslate.FAIL, translate("Purple elephants dance.", true).get(0).what);
    }
}
