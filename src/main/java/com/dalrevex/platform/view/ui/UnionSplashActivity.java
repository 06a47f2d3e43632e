/*
 * Runs the SDK launch screen: it fades in a splash image, may ask the player to accept the user
 * agreement and privacy policy, may ask for runtime permissions, and then opens the game activity
 * named in meta-data. Control runs from onCreate into initView, whose two-second fade-in ends by
 * running a callback that fetches the policy config through commPolicy. That callback shows either
 * the consent panel or goes straight to methodRequiresTwoPermission, whose panel and system
 * request finish in onRequestPermissionsResult. Across these steps the activity shares the config
 * field and the PERMISSIONS array, and it keeps three stored values: privacy consent, whether the
 * permission panel was already used, and the time of the last denial.
 */
package com.dalrevex.platform.view.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrevex.notchtools.NotchTools;
import com.dalrevex.notchtools.helper.NotchStatusBarUtils;
import com.dalrevex.platform.ChannelHelp;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.crash.crashutils.SharePreUtil;
import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.model.GameConfig;
import com.dalrevex.platform.net.http.callback.GameConfigCallback;
import com.dalrevex.platform.utils.PermissionUtils;
import com.dalrevex.platform.utils.PhoneUtil;
import com.dalrevex.platform.utils.ResourceUtil;
import com.dalrevex.platform.utils.SDKTools;

import java.util.Arrays;
import java.util.List;

/**
 * SDK开屏界面
 */

public class UnionSplashActivity extends Activity {

	/**
	 * Stored flag, read and written through SharePreUtil; once true, the consent panel is never
	 * shown again on later launches.
	 */
	private static final String PrivacyAllow = "PrivacyAllow";
	/**
	 * Stored flag that defaults to true and becomes false when the player taps agree on the
	 * permission panel; after that, a "don't ask again" result skips the panel.
	 */
	private static final String PermissionFirstRequest = "PermissionFirstRequest";
	/**
	 * Stored epoch milliseconds of the last denial; 0 means no denial was recorded.
	 */
	private static final String PermissionDeniedTime = "PermissionDeniedTime";
	/**
	 * Request code passed with the permission request and matched again in
	 * onRequestPermissionsResult.
	 */
	private final int REQUEST_CODE_PERMISSIONS = 2;
	/**
	 * Two days in milliseconds: 1000*60*60*24*2 = 172,800,000, which still fits in int arithmetic
	 * before widening to long.
	 */
	private static final long TIME_LIMIT = 1000 * 60 * 60 * 24 * 2;
	/**
	 * Splash picture; it is looked up in onCreate rather than initView because the skip branch
	 * returns before initView runs.
	 */
	public ImageView image;
	public FrameLayout union_privacy;
	public LinearLayout union_permission_1;
	public LinearLayout union_permission_2;
	public FrameLayout union_permission;
	public FrameLayout union_splash_back;
	public FrameLayout union_splash_notice;
	public Button union_privacy_exit;
	public Button union_privacy_agree;
	public ImageView union_privacy_icon;
	public Button union_permission_agree;
	public TextView union_privacy_title;
	public TextView union_privacy_content;
	public TextView union_splash_notice_info;
	/**
	 * Set only when the consent panel is shown; the agreement links read their URLs from it.
	 */
	private GameConfig config;
	/**
	 * Default permission list; methodRequiresTwoPermission may replace it or empty it, and
	 * onRequestPermissionsResult checks results against whatever it holds by then.
	 */
	String[] PERMISSIONS ={
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(this, "union_splash"));
		UnionChannelSDK.getInstance().getSDKConfig(UnionSplashActivity.this);
		image = findViewById(this.getResources().getIdentifier("union_splash_image", "id", getPackageName()));
		// Channels that skip the splash go straight to the game with no consent or permission
		// step.
		if (ChannelHelp.isSkipChannelSplash(this)) {
			onStartGameActivity();
			return;
		} else {
			NotchTools.getFullScreenTools().fullScreenUseStatus(this,null);
			NotchTools.getFullScreenTools().showNavigation(false);
			NotchStatusBarUtils.setFullScreenWithSystemUi(getWindow(), false);
			// The runnable runs only when the splash fade-in ends, so the policy request starts
			// about two seconds after launch.
			initView(new Runnable() {
				@Override
				public void run() {
					UnionChannelSDK.getInstance().commPolicy(UnionSplashActivity.this, new GameConfigCallback() {
						@Override
						public void onSuccess(final GameConfig config) {
							// The consent panel appears only if consent is not already stored, the
							// response code is 200, data and gres are present, and both the
							// privacy and service URLs are non-empty; in every other case the flow
							// moves on to permissions.
							if (!SharePreUtil.getBoolean(UnionSplashActivity.this, PrivacyAllow, false) && config.getCode() == 200 && config.getData() != null && config.getData().getGres() != null && !(config.getData().getGres().getPrivacyUrl().isEmpty() || config.getData().getGres().getServiceUrl().isEmpty())) {
								UnionSplashActivity.this.config = config;
								image.setVisibility(View.GONE);
								union_privacy.setVisibility(View.VISIBLE);
								// Fades the panel from 20% to full opacity over one second; a
								// repeat count of 0 means it plays once, so the REVERSE mode has
								// no effect.
								AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
								alphaAnimation.setRepeatMode(Animation.REVERSE);
								alphaAnimation.setRepeatCount(0);
								alphaAnimation.setDuration(1000);
								union_privacy.startAnimation(alphaAnimation);
								union_privacy_agree.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										union_privacy.setVisibility(View.GONE);
										// Consent is saved before any permission prompt, so a
										// later denial or a process kill does not bring the panel
										// back.
										SharePreUtil.putBoolean(UnionSplashActivity.this, PrivacyAllow, true);
										// Runtime permission requests exist only from Android M
										// (API 23); older versions grant permissions at install
										// time, so the game starts directly.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
											methodRequiresTwoPermission();
										} else {
											onStartGameActivity();
										}
									}
								});
							} else {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									UnionLog.d("methodRequiresTwoPermission");
									methodRequiresTwoPermission();
								} else {
									UnionLog.d("onStartGameActivity");
									onStartGameActivity();
								}
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Hides the status and navigation bars in sticky immersive mode. On Android P and later it
	 * also sets short-edge cutout mode on the window attributes object.
	 */
	private void initFullScreen() {
		View decorView = getWindow().getDecorView();
		int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		decorView.setSystemUiVisibility(option);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
	}

	/**
	 * Binds every view by its resource name, fills in the notice text and app icon, builds the
	 * clickable agreement text, and starts the splash fade that later runs the given callback.
	 */
	private void initView(final Runnable runnable) {
		union_splash_back = findViewById(this.getResources().getIdentifier("union_splash_back", "id", getPackageName()));
		union_privacy_title = findViewById(this.getResources().getIdentifier("union_privacy_title", "id", getPackageName()));
		union_privacy_exit = findViewById(this.getResources().getIdentifier("union_privacy_exit", "id", getPackageName()));
		union_splash_notice = findViewById(this.getResources().getIdentifier("union_splash_notice", "id", getPackageName()));
		union_privacy_icon = findViewById(this.getResources().getIdentifier("union_privacy_icon", "id", getPackageName()));
		union_privacy_agree = findViewById(this.getResources().getIdentifier("union_privacy_agree", "id", getPackageName()));
		union_privacy_content = findViewById(this.getResources().getIdentifier("union_privacy_content", "id", getPackageName()));
		union_privacy = findViewById(this.getResources().getIdentifier("union_privacy", "id", getPackageName()));
		union_permission = findViewById(this.getResources().getIdentifier("union_permission", "id", getPackageName()));
		union_permission_1 = findViewById(this.getResources().getIdentifier("union_permission_1", "id", getPackageName()));
		union_permission_2 = findViewById(this.getResources().getIdentifier("union_permission_2", "id", getPackageName()));
		union_permission_agree = findViewById(this.getResources().getIdentifier("union_permission_agree", "id", getPackageName()));
		union_splash_notice_info = findViewById(this.getResources().getIdentifier("union_splash_notice_info", "id", getPackageName()));
		// The optional Union_Splash_Notice meta-data replaces the layout's notice text; when it is
		// null or empty, the layout text stays.
		String info = SDKTools.getMetaData(this, "Union_Splash_Notice");
		if (null != info && !info.isEmpty()) {
			union_splash_notice_info.setText(info);
		}


		// The exit button ends the whole process, not just this activity, so declining consent
		// closes the game.
		union_privacy_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});

		// If getAppIcon returns null, the icon view is hidden instead of showing an empty image.
		if (null == getAppIcon()) {
			union_privacy_icon.setVisibility(View.GONE);
		} else {
			union_privacy_icon.setVisibility(View.VISIBLE);
			union_privacy_icon.setImageDrawable(getAppIcon());
		}
		// The span offsets below index into this exact string, so editing its text means
		// recounting them.
		SpannableString spannable = new SpannableString("   请点击阅读《用户协议》和《隐私政策》的全部内容,主要向您说明:\n\n    1.为了给您提供优质的服务，基于您的授权我们会获取必要的设备信息和权限，您有权拒绝授权。\n\n    2.我们会竭力保障您的合法权益和信息安全，防止数据被不当使用或未经授权情况下被访问、公开披露、使用、修改、损坏、丢失或遗漏。\n\n    3.您可以查询、更正您的个人信息，我们也提供账户注销功能。\n\n    4.拒绝本协议我们将无法为您提供游戏服务。");
		ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#3eb370"));
		// Offsets 8 to 14 (end exclusive) cover 《用户协议》: three leading spaces plus 请点击阅读 fill
		// indices 0 to 7, and the title and its brackets take 8 to 13.
		spannable.setSpan(color, 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				// Depends on config having been set in the consent branch of onCreate; the link
				// opens the service URL in a web dialog.
				UnionDialogManager.getInstance().showWebDialog(UnionSplashActivity.this, config.getData().getGres().getServiceUrl(), "用户协议");
			}
		}, 8, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Offsets 15 to 21 cover 《隐私政策》, right after 和 at index 14; it reuses the same green
		// color.
		spannable.setSpan(new ForegroundColorSpan(color.getForegroundColor()), 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				UnionDialogManager.getInstance().showWebDialog(UnionSplashActivity.this, config.getData().getGres().getPrivacyUrl(), "隐私政策");
			}
		}, 15, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		union_privacy_content.setText(spannable);
		// ClickableSpan only receives taps when LinkMovementMethod is set on the TextView.
		union_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setImage();

		// Fades from invisible to opaque over two seconds; onAnimationEnd runs the callback, which
		// continues the splash flow.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setDuration(2000);
		image.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				runnable.run();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * 两个权限申请
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void methodRequiresTwoPermission() {

		/*游戏强制注入请求权限，注入了不用渠道的不请求*/
		try {
			// If the game configures its own permission list, it replaces the default. Any
			// exception, for example a missing list, keeps the current array.
			PERMISSIONS = UnionChannelSDK.getInstance().getSDKConfig(UnionSplashActivity.this)
					.getUnionGameRequestPermissionList().toArray(new String[0]);
		} catch (Exception e) {
			UnionLog.d("游戏无需注定请求权限，跟随渠道配置");
			e.printStackTrace();
		}

		/*
		1、上次请求权限时间
		2、现在时间
		3、计算是否超过规定时间
		*/
		long sp = SharePreUtil.getLong(UnionSplashActivity.this.getApplicationContext(), PermissionDeniedTime, 0);
		long time = System.currentTimeMillis() - sp;
		// A recent denial suppresses asking. For example, a denial one day ago gives time =
		// 86,400,000, which is under the limit, so the array is emptied and the game starts. A
		// clock set earlier than the stored time makes time negative, so the app asks again.
		if (sp != 0 && time > 0 && time < TIME_LIMIT) {
			PERMISSIONS = new String[]{};
		}

		if (PERMISSIONS.length == 0) {
			onStartGameActivity();
			return;
		}
		// 检查权限（NEED_PERMISSION）是否被授权
		PermissionUtils.checkMorePermissions(UnionSplashActivity.this, PERMISSIONS, new PermissionUtils.PermissionCheckCallBack() {
			@Override
			public void onHasPermission() {
				UnionLog.d("onHasPermission");
				onStartGameActivity();
			}

			@Override
			public void onUserHasAlreadyTurnedDown(String... permission) {

				// Redraws the splash behind the permission panel, because the consent branch may
				// have hidden it.
				setImage();
				/*必须请求的显示出来，不需要的不显示*/
				List<String> strings = Arrays.asList(PERMISSIONS);
				// Only READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE have explanation rows; other
				// requested permissions show no row.
				if (strings.contains(Manifest.permission.READ_PHONE_STATE))
					union_permission_2.setVisibility(View.VISIBLE);
				else
					union_permission_2.setVisibility(View.GONE);
				if (strings.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
					union_permission_1.setVisibility(View.VISIBLE);
				else
					union_permission_1.setVisibility(View.GONE);

				union_permission.setVisibility(View.VISIBLE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				alphaAnimation.setRepeatCount(0);
				alphaAnimation.setDuration(300);
				union_permission.startAnimation(alphaAnimation);
				union_permission_agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Marks that the panel was used, so a later "don't ask again" result skips
						// it. The actual outcome comes back through onRequestPermissionsResult,
						// not through this empty callback.
						SharePreUtil.putBoolean(UnionSplashActivity.this, PermissionFirstRequest, false);
						PermissionUtils.checkAndRequestMorePermissions(UnionSplashActivity.this, PERMISSIONS,
								REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {
									@Override
									public void onHasPermission() {

									}
								});
					}
				});
				return;
			}

			@Override
			public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
				// On the first "don't ask again" result the panel is still shown once; after the
				// player has used it, the game starts immediately.
				boolean first = SharePreUtil.getBoolean(UnionSplashActivity.this, PermissionFirstRequest, true);
				if (!first) {
					onStartGameActivity();
					return;
				}
				/*必须请求的显示出来，不需要的不显示*/
				List<String> strings = Arrays.asList(PERMISSIONS);
				if (strings.contains(Manifest.permission.READ_PHONE_STATE))
					union_permission_2.setVisibility(View.VISIBLE);
				else
					union_permission_2.setVisibility(View.GONE);
				if (strings.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
					union_permission_1.setVisibility(View.VISIBLE);
				else
					union_permission_1.setVisibility(View.GONE);

				union_permission.setVisibility(View.VISIBLE);
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1f);
				alphaAnimation.setRepeatMode(Animation.REVERSE);
				alphaAnimation.setRepeatCount(0);
				alphaAnimation.setDuration(300);
				union_permission.startAnimation(alphaAnimation);
				union_permission_agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						SharePreUtil.putBoolean(UnionSplashActivity.this, PermissionFirstRequest, false);
						PermissionUtils.checkAndRequestMorePermissions(UnionSplashActivity.this, PERMISSIONS,
								REQUEST_CODE_PERMISSIONS, new PermissionUtils.PermissionRequestSuccessCallBack() {
									@Override
									public void onHasPermission() {

									}
								});
					}
				});
			}
		});
	}

	/**
	 * Picks the splash drawable for the current orientation. A crash_screen drawable wins over the
	 * orientation-specific one; ids of 0 or -1 count as missing. If neither exists, the text
	 * notice is shown instead. Orientations other than landscape and portrait leave the image
	 * unchanged.
	 */
	private void setImage() {
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (ResourceUtil.getDrawableId(this, "crash_screen") != 0 && ResourceUtil.getDrawableId(this, "crash_screen") != -1) {
				image.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "crash_screen")));
			} else if (ResourceUtil.getDrawableId(this, "union_channel_splash_l") != 0 && ResourceUtil.getDrawableId(this, "union_channel_splash_l") != -1) {
				image.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "union_channel_splash_l")));
			} else {
				union_splash_notice.setVisibility(View.VISIBLE);
			}
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (ResourceUtil.getDrawableId(this, "crash_screen") != 0 && ResourceUtil.getDrawableId(this, "crash_screen") != -1) {
				image.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "crash_screen")));
			} else if (ResourceUtil.getDrawableId(this, "union_channel_splash_p") != 0 && ResourceUtil.getDrawableId(this, "union_channel_splash_p") != -1) {
				image.setImageDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(this, "union_channel_splash_p")));
			} else {
				union_splash_notice.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 获取应用程序图标
	 */
	public Drawable getAppIcon() {
		// 获取包管理者
		try {
			// Any failure, such as the package lookup throwing, is caught and leads to a null
			// return, which initView treats as having no icon.
			if (getPackageName() != null) {
				PackageManager pm = getPackageManager();
				// 获取应用程序信息
				ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), 0);
				return applicationInfo.loadIcon(pm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every branch of the splash flow ends here: starts the game activity that the meta-data
	 * Union_Game_Activity names, and finishes the splash.
	 */
	public void onStartGameActivity() {
		// setClassName with a Context uses this app's package, so the meta-data must hold a class
		// name within this package.
		startActivity(new Intent().setClassName(this, SDKTools.getMetaData(this, "Union_Game_Activity")));
		// Finishing removes the splash from the back stack, so Back in the game does not return
		// here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the permission request started from the panel is handled; other request codes pass
		// through unchanged.
		switch (requestCode) {
		case REQUEST_CODE_PERMISSIONS:
			PermissionUtils.onRequestMorePermissionsResult(UnionSplashActivity.this, PERMISSIONS,
					new PermissionUtils.PermissionCheckCallBack() {
						@Override
						public void onHasPermission() {
							// All permissions were granted: it clears the UnionPermission flag,
							// reads the IMEI through PhoneUtil, and starts the game.
							SharePreUtil.putBoolean(UnionSplashActivity.this, "UnionPermission", false);
							PhoneUtil phoneUtil = new PhoneUtil(UnionSplashActivity.this);
							phoneUtil.getIMEI(UnionSplashActivity.this.getApplication());
							onStartGameActivity();
							return;
						}

						@Override
						public void onUserHasAlreadyTurnedDown(String... permission) {
							/*保存拒绝时间*/
							SharePreUtil.putLong(UnionSplashActivity.this.getApplicationContext(), PermissionDeniedTime, System.currentTimeMillis());
							onStartGameActivity();
						}

						@Override
						public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
							// A "don't ask again" denial stores no time, so the two-day window
							// does not apply on later launches.
							onStartGameActivity();
						}
					});
			break;
		default:
			break;
		}
	}
}
