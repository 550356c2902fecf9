/*
 * Runs the main screen: a scrolling list of strobe modes that grows at both ends as the user
 * scrolls, and a button that switches the camera flash through the legacy Camera API. The selected
 * mode is the list index two past the first fully visible item. isTorchOn, selectedStrobePosition,
 * camera and cameraSubs are shared by the scroll listener, the click handler and the lifecycle
 * methods. Turning on starts NotificationService and an Rx subscription whose emissions flip the
 * flash on the main thread; turning off cancels it and forces the flash off. The camera is opened
 * once permission is held and is released in onDestroy.
 */
package com.milezo.flashlightforasus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult matches before opening the camera after the
     * user grants access.
     */
    private static final int REQUEST_CAMERA = 989;

    @BindView(R.id.btn_toggle)
    ImageView btnToggle;
    /**
     * Dot margins for the off and on states; toggleTorch applies the matching pair to ivDot after
     * each switch.
     */
    @BindDimen(R.dimen.dot_off_top_margin)
    int dotOffTopMargin;
    @BindDimen(R.dimen.dot_off_bot_margin)
    int dotOffBotMargin;
    @BindDimen(R.dimen.dot_on_top_margin)
    int dotOnTopMargin;
    @BindDimen(R.dimen.dot_on_bot_margin)
    int dotOnBotMargin;
    @BindView(R.id.iv_dot)
    ImageView ivDot;
    @BindView(R.id.ad_view)
    AdView adView;
    @BindView(R.id.rv_strobe)
    RecyclerView rvStrobe;

    private StrobeAdapter strobeAdapter;
    /**
     * True while the flash or a strobe pattern is running; toggleTorch reads it to choose on or
     * off, then flips it.
     */
    private boolean isTorchOn;
    private Camera camera;
    /**
     * The running strobe subscription; it is cancelled before every toggle and in onDestroy, so
     * only one pattern drives the flash.
     */
    private Subscription cameraSubs;
    /**
     * Adapter index of the chosen mode; it is shifted whenever items are prepended, so it keeps
     * pointing at the same entry.
     */
    private int selectedStrobePosition;
    /**
     * Base set of modes built once by getStrobes: SOS followed by "0" through "5", seven entries
     * in all.
     */
    private ArrayList<Strobe> strobeList;

    @BindView(R.id.iv_background)
    ImageView ivBackground;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        // Lets the first selection change, which comes from the initial scroll, pass without the
        // switch sound.
        boolean first = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPos = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // Within five items of the start, two more copies of the base set (14 items) are
            // prepended so the list never runs out.
            if (firstPos <= 5) {
                List<Strobe> strobes = getStrobes(2);
                // Inserting at index 0 moves every existing item down by the number inserted, so
                // the positions read earlier in this call move with them.
                strobeAdapter.addAll(0, strobes);
                strobeAdapter.notifyItemRangeInserted(0, strobes.size());
                // Example: firstPos 3 becomes 17 and selectedStrobePosition 11 becomes 25, and
                // both still name the same items.
                firstPos += strobes.size();
                lastPos += strobes.size();
                selectedStrobePosition += strobes.size();
            }
            // Near the end, when the last fully visible index is within five of the count, another
            // 14 items are appended; insertStart is read before adding so the notified range
            // begins at the first new item.
            if (lastPos >= strobeAdapter.getItemCount() - 5) {
                List<Strobe> strobes = getStrobes(2);
                int insertStart = strobeAdapter.getItemCount();
                strobeAdapter.addAll(strobes);
                strobeAdapter.notifyItemRangeInserted(insertStart, strobes.size());
            }
            // The selection is two past the first fully visible item; with firstPos 9 it is index
            // 9 + 2 = 11.
            int tmpSelectedPosition = firstPos + 2;
            if (tmpSelectedPosition != selectedStrobePosition) {
                if (first) {
                    first = false;
                }
                else {
                    SoundManager.getInstance().playSwitchStrobe();
                }
                // If the flash is on when the selection changes, isTorchOn is cleared so
                // toggleTorch takes its on branch, cancels the old pattern and starts the new mode
                // at once.
                if (isTorchOn) {
                    isTorchOn = false;
                    toggleTorch(tmpSelectedPosition);
                }
            }
            selectedStrobePosition = tmpSelectedPosition;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // From Lollipop on, content is laid out behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Starts with five copies of the base set, which is 35 items.
        strobeAdapter = new StrobeAdapter(getStrobes(5));
        rvStrobe.setAdapter(strobeAdapter);

        Picasso.with(this).load(R.drawable.bg).noFade().into(ivBackground);

        // Posted so the camera checks and the first scroll run after the list has been attached
        // and laid out.
        rvStrobe.post(new Runnable() {
            @Override
            public void run() {
                if (!isHaveCamera()) {
                    Toast.makeText(MainActivity.this.getApplicationContext(), "Camera not supported.", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else {
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives in onRequestPermissionsResult, which opens the
                        // camera; until then camera stays null and toggles have no effect.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    } else {
                        createCamera();
                    }

                    adView.loadAd(new AdRequest.Builder().build());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLeftApplication() {
                            super.onAdLeftApplication();
                            getApp().getAnalytics().send(new HitBuilders.EventBuilder()
                                    .setCategory("UI")
                                    .setAction("Click adView")
                                    .setLabel("adView")
                                    .build());
                        }
                    });
                }

                // Scrolls item 11 to the leading edge; once the listener is added, its first
                // callback recomputes the selection from the visible range without playing a
                // sound.
                selectedStrobePosition = 11;
                ((LinearLayoutManager) rvStrobe.getLayoutManager()).scrollToPositionWithOffset(selectedStrobePosition, 0);
                rvStrobe.addOnScrollListener(onScrollListener);

                // The snap helper is attached 200 ms later, after the initial position has been
                // requested.
                rvStrobe.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SnapHelper snapHelper = new LinearSnapHelper();
                        snapHelper.attachToRecyclerView(rvStrobe);
                    }
                }, 200);
            }
        });


    }

    private void createCamera() {
        try {
            // Opens camera 0; any failure is only logged, which leaves camera null so toggleTorch
            // does nothing.
            camera = Camera.open(0);
            camera.startPreview();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_toggle)
    public void onToggleClick() {
        SoundManager.getInstance().playSwitchOnOff();
        toggleTorch(selectedStrobePosition);
    }

    /**
     * The parameter is the mode to use and shadows the field, so the scroll listener can pass a
     * new position before it updates the field.
     */
    private void toggleTorch(int selectedStrobePosition) {
        final Strobe strobe = strobeAdapter.getStrobeAt(selectedStrobePosition);
        // Without an open camera nothing changes, including isTorchOn and the button images.
        if (camera != null) {
            if (cameraSubs != null && !cameraSubs.isUnsubscribed()) {
                cameraSubs.unsubscribe();
            }
            if (!isTorchOn) {
                // NotificationService runs for as long as the flash is on; the off branch stops
                // it.
                startService(new Intent(this, NotificationService.class));

                // A single value is a blink period; several values are delays of each flash toggle within one cycle
                cameraSubs = Observable
                        .just(strobe.getValue())
                        .flatMap(new Func1<long[], Observable<Long>>() {
                            @Override
                            public Observable<Long> call(long[] longs) {
                                List<Long> longList = new ArrayList<Long>();
                                for (long aLong : longs) {
                                    longList.add(aLong);
                                }
                                return Observable.from(longList);
                            }
                        })
                        .flatMap(new Func1<Long, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(Long aLong) {
                                // Examples: mode "2" holds {500}, which gives a periodic timer at
                                // 0, 500, 1000 ms and so on, so the flash is on 500 ms and off 500
                                // ms without end. Mode "0" holds Long.MAX_VALUE, so it fires once
                                // at 0 and the torch stays on. SOS gets 18 one-shot timers that
                                // all start together, each firing at its own delay from the start
                                // of the cycle.
                                return strobe.getValue().length == 1 ?
                                        Observable.timer(0, aLong, TimeUnit.MILLISECONDS) :
                                        Observable.timer(aLong, TimeUnit.MILLISECONDS);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .repeat()
                        .subscribe(new Action1<Long>() {
                            // Flash state for this subscription. It starts off, so the first
                            // emission turns the torch on, and the 18 SOS toggles bring it back to
                            // off before each repeat.
                            boolean on = false;
                            @Override
                            public void call(Long aLong) {
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
                                camera.setParameters(parameters);
                                on = !on;
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
            else {
                stopService(new Intent(this, NotificationService.class));
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }

            // Flipped only after acting, so the branch above was chosen from the previous state.
            isTorchOn = !isTorchOn;

            RelativeLayout.LayoutParams lpDot = (RelativeLayout.LayoutParams) ivDot.getLayoutParams();
            lpDot.topMargin = isTorchOn ? dotOnTopMargin : dotOffTopMargin;
            lpDot.bottomMargin = isTorchOn ? dotOnBotMargin : dotOffBotMargin;
            ivDot.setLayoutParams(lpDot);

            // Images come from the UiHelper singleton, which App sets up at startup.
            ivDot.setImageDrawable(isTorchOn ? UiHelper.getInstance().getDotOn() : UiHelper.getInstance().getDotOff());
            btnToggle.setImageDrawable(isTorchOn ? UiHelper.getInstance().getBtnOn() : UiHelper.getInstance().getBtnOff());
        }
    }

    @Override
    protected void onStop() {
        // When isStopOnDestroy is false, leaving the screen turns an active flash off; otherwise
        // the flash is left for onDestroy to switch off.
        if (!getApp().isStopOnDestroy()) {
            if (isTorchOn) {
                toggleTorch(selectedStrobePosition);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removed first so teardown cannot trigger more toggles.
        rvStrobe.removeOnScrollListener(onScrollListener);
        if (getApp().isStopOnDestroy()) {
            if (camera != null) {
                stopService(new Intent(MainActivity.this, NotificationService.class));
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }

        // The subscription is cancelled before the camera is released, so no later emission
        // touches a released camera.
        if (cameraSubs != null && !cameraSubs.isUnsubscribed()) {
            cameraSubs.unsubscribe();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so any later call sees no camera.
            camera = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera is opened only when the single requested permission was granted.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createCamera();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private boolean isHaveCamera() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }


    private ArrayList<Strobe> getStrobes() {
        return getStrobes(1);
    }

    /**
     * Builds the base list on first use, then returns a new list holding sectionCount copies of
     * it; the copies share the same Strobe objects. Example: sectionCount 2 gives 14 items.
     */
    private ArrayList<Strobe> getStrobes(int sectionCount) {
        if (strobeList == null || strobeList.size() == 0) {
            strobeList = new ArrayList<>();

            // SOS delays are milliseconds from the start of each cycle, and each one flips the
            // flash once.
            strobeList.add(new Strobe("SOS", new long[] {
                    200, 400, 600, 800, 1000, 1200,
                    2000, 2800, 3600, 4200, 5000, 5800,
                    6000, 6200, 6400, 6600, 6800, 7000
            }));

            // Mode "0" uses Long.MAX_VALUE, which keeps the torch on. Modes 1 to 5 blink with a
            // period of 1000 / i ms, from 1000 down to 200 ms; integer division gives 333 for i =
            // 3.
            for (int i = 0; i < 6; i++) {
                strobeList.add(new Strobe(String.valueOf(i), new long[] {
                        i == 0 ? Long.MAX_VALUE : 1000 / i
                }));
            }
        }

        ArrayList<Strobe> strobes = new ArrayList<>();
        for (int j = 0; j < sectionCount; j++) {
            strobes.addAll(strobeList);
        }
        return strobes;
    }

    /**
     * Relies on the application object being an App.
     */
    private App getApp() {
        return (App) getApplicationContext();
    }
}
