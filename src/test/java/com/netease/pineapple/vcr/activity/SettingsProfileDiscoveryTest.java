/*
 * Robolectric tests for settings, profile editing, the avatar upload, onboarding, discovery
 * banners, collections and topic categories. Each test uses a StubServer with AppRoutes, built
 * before the test and stopped after it. A screen's next screen is built from the intent it
 * started, read with shadowOf(...).getNextStartedActivity(). The open and start helpers assert
 * that intent's target class before building it, and they fail on any other screen. Where a screen
 * returns a result, the test gives it back to the caller with receiveResult, as the framework
 * would. The find and list helpers locate pagers and lists by type through a depth-first walk of
 * the view tree.
 */
package com.netease.pineapple.vcr.activity;

import static com.netease.pineapple.vcr.AppTests.texts;
import static com.netease.pineapple.vcr.AppTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.entity.user.UserInfoItem;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.UserSessionManager;
import com.netease.pineapple.vcr.constant.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppRoutes;
import stubserver.StubServer;

/**
 * Settings, profile and onboarding (J9), discovery and collections (J10): each screen from its
 * intent, as the screen before it starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsProfileDiscoveryTest {

    private StubServer server;
    private AppRoutes app;

    @Before
    public void setUp() throws Exception {
        server = new StubServer();
        app = new AppRoutes(server);
        // The routes are added before start, so the first requests find them.
        server.add(app).start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void autoPlaySettingPersists() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton autoPlay = (CompoundButton) setting.findViewById(R.id.auto_play_check);
        // Autoplay starts switched on.
        assertTrue(autoPlay.isChecked());
        autoPlay.performClick();
        // A new SettingActivity must read the saved value instead of the old instance's state.
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CompoundButton) setting.findViewById(R.id.auto_play_check)).isChecked());
        // The preference itself is checked too, not only the switch built from it.
        assertFalse(PrefsManager.isAutoPlayNext());

        // About shows the app's version, and its privacy link opens the privacy page.
        Activity about = open(setting, R.id.about, AboutActivity.class);
        assertTrue(texts(about).contains("1.0.0"));
        about.findViewById(R.id.privacy_policy).performClick();
        // getNextStartedActivity takes the intent from the queue, so each later call sees the next
        // one started.
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The privacy URL reaches WebActivity in the "key_web_url" extra.
        assertEquals(ApiUrls.privacyPolicyUrl, page.getStringExtra("key_web_url"));
    }

    @Test
    public void newNameIsSentAndShownAndAnEmptyOneRefused() throws Exception {
        // A controller is kept instead of the activity, so that its lifecycle can be driven later.
        ActivityController<PersonalSettingActivity> personal = signInAndOpenProfile();
        // The nick saved by signInAndOpenProfile is shown on the profile.
        assertTrue(texts(personal.get()).contains("小菠萝"));
        Activity edit = open(personal.get(), R.id.nick_name, MineEditNameActivity.class);
        TextView name = (TextView) edit.findViewById(R.id.name);
        assertEquals("小菠萝", name.getText().toString());

        // A name of spaces only counts as empty.
        name.setText("  ");
        edit.findViewById(R.id.finishButton).performClick();
        assertTrue(texts(edit).contains("昵称不能为空"));
        // The editor stays open and sends nothing.
        assertFalse(edit.isFinishing());
        assertTrue(server.callsTo("/app/user/edit").isEmpty());

        name.setText("大菠萝");
        edit.findViewById(R.id.finishButton).performClick();
        // The save goes through the server, so the editor finishes only after the reply.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The request's JSON body carries the new name in the "nick" field.
        assertEquals("大菠萝", server.callsTo("/app/user/edit").get(0).json().get("nick").getAsString());
        // Pausing and resuming makes the profile show the new name.
        personal.pause().resume();
        assertTrue(texts(personal.get()).contains("大菠萝"));
    }

    @Test
    public void avatarIsCroppedAndUploaded() throws Exception {
        ActivityController<PersonalSettingActivity> personal = signInAndOpenProfile();
        Activity editor = open(personal.get(), R.id.avatar, EditorImageListActivity.class);

        // The first cell takes a photo with the device's camera app, which hands back a picture.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Robolectric's package manager resolves no intents by default, so a camera activity is
        // registered for the capture intent.
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GridView grid = (GridView) editor.findViewById(R.id.image_grid);
        // Cell 0 is the camera cell.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 320×240 bitmap, filled with one colour, comes back in the "data" extra.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xffff8800);
        // receiveResult hands the picture to the editor as the camera's result.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The editor then starts the crop screen with the picture.
        Intent crop = shadowOf(editor).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(MineAvatarCropActivity.class, crop).setup().get();
        // This click confirms the crop, and the crop screen then uploads the image and saves the
        // avatar.
        cropper.findViewById(R.id.activity_action).performClick();
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String head = server.callsTo("/app/user/edit").get(0).json().get("head").getAsString();
        assertEquals(head, UserSessionManager.getUserInfo().getAvatar());
        // The text after "/nos/" (five characters) is the key of the stored upload, so
        // ".../nos/abc" gives "abc".
        byte[] uploaded = app.nosBytes.get(head.substring(head.indexOf("/nos/") + 5));
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // The 320×240 input comes out square, which shows it was cropped.
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }

    @Test
    public void onboardingSendsSexAndTopics() throws Exception {
        Activity sex = Robolectric.buildActivity(ChooseSexActivity.class).setup().get();
        sex.findViewById(R.id.girl_image).performClick();
        // Moves the main looper 300 ms forward so the delayed move to the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(sex).getNextStartedActivity();
        assertEquals(ColdStartActivity.class.getName(), next.getComponent().getClassName());
        Activity coldStart = Robolectric.buildActivity(ColdStartActivity.class, next).setup().get();
        waitFor(() -> texts(coldStart).contains("街头小吃"));
        // This choice is sent as gender "2".
        assertEquals("2", server.callsTo("/app/user/gender").get(0).param("gender"));
        View start = coldStart.findViewById(R.id.next_btn);
        // The start button stays disabled while only the preselected topics are chosen.
        assertFalse(start.isEnabled());

        // The first two topics come chosen; a third enables the start.
        list(coldStart).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(start.isEnabled());
        start.performClick();
        waitFor(coldStart::isFinishing);
        // The ids keep their order: the two preselected topics first, then the one tapped.
        assertEquals("t2,t1,t3", server.callsTo("/app/topic/add").get(0).json().get("topicIds").getAsString());
        // The onboarding result is given back to the sex screen, which then starts HomeActivity.
        shadowOf(sex).receiveResult(next, Activity.RESULT_OK, shadowOf(coldStart).getResultIntent());
        assertEquals(HomeActivity.class.getName(), shadowOf(sex).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectionsListOpensACollectionsVideos() throws Exception {
        // Discovery's banners open a collection, and the last one the list of all collections.
        Activity discovery = Robolectric.buildActivity(SimpleDiscoryActivity.class).setup().get();
        waitFor(() -> texts(discovery).contains("为你推荐"));
        List<ViewPager> pagers = new ArrayList<>();
        // find collects every ViewPager in the window, and the first is the banner pager.
        find(discovery.getWindow().getDecorView(), ViewPager.class, pagers);
        Intent collection = clickBanners(discovery, pagers.get(0)).get(0);
        assertEquals(CollectionDetailActivity.class.getName(), collection.getComponent().getClassName());
        // The banner's id reaches the collection page in the "BANNER_ID" extra.
        assertEquals("1", collection.getStringExtra("BANNER_ID"));
        // Page 2 is set with no animation, and the idle lets the pager lay out the pages around
        // it.
        pagers.get(0).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // With the pager on its last page, the second image by left edge is that page's banner,
        // which opens the list of collections.
        Intent allCollections = clickBanners(discovery, pagers.get(0)).get(1);
        assertEquals(AllCollectionsActivity.class.getName(), allCollections.getComponent().getClassName());

        Activity all = Robolectric.buildActivity(AllCollectionsActivity.class, allCollections).setup().get();
        RecyclerView collections = list(all);
        // More than two rows means the list has loaded from the server.
        waitFor(() -> collections.getAdapter().getItemCount() > 2);
        // Row 0 is the first collection.
        Activity detail = open(collections, 0, all, CollectionDetailActivity.class);
        waitFor(() -> texts(detail).contains("猫和美食，周末就够了"));
        List<String> texts = texts(detail);
        // The collection's name comes first on its page.
        assertEquals("周末宅家指南", texts.get(0));
        assertTrue(texts.containsAll(Arrays.asList("喵星人日记", "会开门的猫", "一分钟厨房", "空气炸锅烤鸡翅")));
        // A topic from outside the collection must not be listed.
        assertFalse(texts.contains("街头小吃"));
    }

    @Test
    public void categoryPageListsItsTopics() throws Exception {
        Activity categories = Robolectric.buildActivity(TopicCategroyActivity.class).setup().get();
        waitFor(() -> texts(categories).contains("美食"));
        // Row 2 of the category list is the one the following assertions expect.
        Activity topics = open(list(categories), 2, categories, TopicListActivity.class);
        waitFor(() -> texts(topics).contains("街头小吃"));
        // The category's name heads the topic list.
        assertEquals("美食", texts(topics).get(0));
        assertTrue(texts(topics).contains("一分钟厨房"));
        // A topic from another category must not be listed.
        assertFalse(texts(topics).contains("喵星人日记"));
    }

    /** Taps each banner page the pager holds, and gives the screens they start, in page order. */
    private static List<Intent> clickBanners(Activity discovery, ViewPager pager) {
        List<ImageView> images = new ArrayList<>();
        find(pager, ImageView.class, images);
        // The pager's child order need not match page order, so the images are sorted by their
        // page's left edge, since pages lie side by side.
        images.sort((a, b) -> Integer.compare(((View) a.getParent()).getLeft(), ((View) b.getParent()).getLeft()));
        List<Intent> started = new ArrayList<>();
        for (ImageView image : images) {
            image.performClick();
            // Each click is followed at once by taking its intent, so each intent is paired with
            // its image.
            started.add(shadowOf(discovery).getNextStartedActivity());
        }
        return started;
    }

    /** Signs tester in as the login pages leave the session, and opens the profile page. */
    private static ActivityController<PersonalSettingActivity> signInAndOpenProfile() {
        // These are the fields the login pages leave in NEConfig.
        NEConfig.setUserName("tester@mail.example");
        NEConfig.setToken("token");
        UserInfoItem user = new UserInfoItem();
        user.setNick("小菠萝");
        // The saved user gives the profile its nick.
        UserSessionManager.saveUserInfo(user);
        // setup() has run, but the controller is returned so the caller can pause and resume.
        return Robolectric.buildActivity(PersonalSettingActivity.class).setup();
    }

    /** Clicks the view id and opens the screen it starts, which must be type. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        return start(from, type);
    }

    /** Clicks a list's row and opens the screen it starts, which must be type. */
    private static <T extends Activity> T open(RecyclerView list, int row, Activity from, Class<T> type) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return start(from, type);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails if the click started any other screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        List<RecyclerView> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), RecyclerView.class, found);
        // The first RecyclerView in depth-first order. This throws if the window holds none.
        return found.get(0);
    }

    /**
     * Depth-first pre-order: a matching view is added and its children are not searched.
     */
    private static <T> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }
}
