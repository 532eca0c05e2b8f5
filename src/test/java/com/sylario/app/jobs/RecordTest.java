/*
 * Drives two recording flows end to end through a shared JobSteps helper: a reading recorded on
 * the record screen after its text is replaced, and an answer recorded when a web page's link asks
 * for one. In each flow the test grants audio and storage permissions just before recording
 * starts. It lets recording time pass with settle and confirms through the OK button of the common
 * dialog. It then fetches the uploaded bytes back through AppHost and checks that they start with
 * "RIFF" and are longer than 44 + 32000 bytes. The second flow also starts and stops the recording
 * service by hand around the finger's down and up.
 */
package com.sylario.app.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sylario.app.AppHost;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.record.SoundRecordStartDialog;
import com.sylario.app.huhu.fragment.PersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording from GoActivity record_activity, and the recording a web page asks for. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own started
     * JobSteps.
     */
    private final JobSteps steps = new JobSteps().start();

    @Test
    public void recordReadingWithOwnTextAndUpload() throws Exception {
        steps.signIn("13800000002");
        // The arguments alternate a name and its value, naming the record screen with type id 1
        // and config id 1.
        Activity record = steps.go("opentype", "app_within", "openvar", "record_activity", "type_id", "1", "config_id", "1");
        // The preset text shows before any edit, so the later check proves that the typed text
        // replaced it.
        assertTrue(JobSteps.screen(record.findViewById(R.id.sv_text)).contains("床前明月光"));
        steps.click(record, R.id.text_add_content);
        Activity addText = steps.follow();
        ((EditText) addText.findViewById(R.id.edt_content)).setText("小兔子乖乖");
        // The header's right button ends the add-text screen, which sets its result for the record
        // screen.
        steps.click(addText, R.id.header_text_right);
        // The shadow does not deliver an activity result by itself, so addText's result code and
        // intent are handed back to record against the intent record started for result; without
        // this sv_text would keep the preset text.
        shadowOf(record).receiveResult(shadowOf(record).getNextStartedActivityForResult().intent,
                shadowOf(addText).getResultCode(), shadowOf(addText).getResultIntent());
        assertTrue(JobSteps.screen(record.findViewById(R.id.sv_text)).contains("小兔子乖乖"));

        // Permissions are granted before the record button is touched, so the recording can start.
        shadowOf(steps.host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        steps.click(record, R.id.img_record_btn);
        // 5000 ms of recording pass before the animated button stops it.
        steps.host.settle(5000);
        steps.click(record, R.id.gif_record_btn);
        // Once stopped, the status text must offer playback.
        assertEquals("点击试听", JobSteps.screen(record.findViewById(R.id.text_record_status)));
        steps.click(record, R.id.img_record_finish_btn);
        // The finish button raises the common confirm dialog, and its OK leads to the upload
        // checked below.
        steps.click(CommonDialogTypeOne.dialog.findViewById(R.id.text_btn_ok));

        // The entrance page the server names after the upload opens, with the uploaded file.
        Activity page = steps.follow();
        assertTrue(page instanceof WebViewActivity);
        // The uploaded file's location travels as the "file" query parameter of the page's "url"
        // extra.
        String file = Uri.parse(page.getIntent().getStringExtra("url")).getQueryParameter("file");
        byte[] uploaded = AppHost.fetch(file);
        assertEquals("RIFF", new String(Arrays.copyOf(uploaded, 4), "US-ASCII"));
        // The upload must be longer than a 44-byte header plus 32000 more bytes.
        assertTrue(uploaded.length > 44 + 32000);
    }

    @Test
    public void recordAnswerTheWebPageAsksFor() throws Exception {
        steps.signIn("13800000003");
        Activity home = steps.host.top();
        steps.host.tap(home, "我的");
        Fragment person = null;
        // PersonFragment is found by its type among the home activity's fragments; if none is
        // found, person stays null and the click below throws NullPointerException.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) person = f;
        }
        steps.click(person.getView().findViewById(R.id.rl_record_btn));
        Activity page = steps.follow();
        WebView web = WebHost.webView(page.getWindow().getDecorView());
        // The page's link asks for a recording (the host's WebView runs no page, so the link is followed here).
        shadowOf(steps.host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A "#hh:" suffix carrying JSON with opentype "record", audio_id 5, type_id 2 and
        // config_id 1 is appended to the loaded URL and handed straight to the WebViewClient.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, shadowOf(web).getLastLoadedUrl()
                + "#hh:{\"opentype\":\"record\",\"audio_id\":\"5\",\"type_id\":\"2\",\"config_id\":\"1\"}");
        steps.host.settle();
        // The start dialog is reached through its static field, as the host shows no handle to it.
        Dialog start = SoundRecordStartDialog.dialog;
        View button = start.findViewById(R.id.record_audio_fab_record_gif);

        // Shorter than the configured minimum: said again.
        steps.touch(button, MotionEvent.ACTION_DOWN);
        // The service is started between finger down and up and stopped after the up, in the same
        // order for both attempts.
        ServiceController<?> service = steps.startService();
        // A hold of 1000 ms is too short, so the toast asks the user to speak again.
        steps.host.settle(1000);
        steps.touch(button, MotionEvent.ACTION_UP);
        steps.stopService(service);
        assertEquals("时间太短，请重新说", AppHost.toast());

        steps.touch(button, MotionEvent.ACTION_DOWN);
        service = steps.startService();
        // A 4000 ms hold passes the minimum, so the confirm dialog follows.
        steps.host.settle(4000);
        steps.touch(button, MotionEvent.ACTION_UP);
        steps.stopService(service);
        steps.host.settle();
        steps.click(CommonDialogTypeOne.dialog.findViewById(R.id.text_btn_ok));

        // The uploaded file's location is read from the session under "audio_file_url".
        byte[] uploaded = AppHost.fetch(SessionUtil.getValueString("audio_file_url"));
        assertEquals("RIFF", new String(Arrays.copyOf(uploaded, 4), "US-ASCII"));
        assertTrue(uploaded.length > 44 + 32000);
        // The page is told of the answer: the medal's picture, the reply, the question.
        String call = shadowOf(web).getLastLoadedUrl();
        // The last argument, '5', is the audio_id sent in the request; the middle one can be any
        // number.
        assertTrue(call, call.matches("javascript:announcerModal\\('http://.*medal-1-alert.png','\\d+','5'\\)"));
    }
}
