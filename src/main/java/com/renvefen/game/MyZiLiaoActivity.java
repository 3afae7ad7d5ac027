/*
 * Activity for the signed-in player's profile screen, showing the signature, avatar, name, money
 * and gem readouts, a stats list, two sound switches, a nickname editor and logout. Network calls
 * made through the shared client report back to the Handler built by createHandler, which parses
 * their JSON, updates the TimeData singleton and refreshes views, so the handler must exist before
 * any call or click can post to it. Changing the avatar runs in steps: pick from the gallery or
 * capture a photo, crop it to a 300x300 square, save the bitmap, then post it as a multipart
 * upload on a worker thread that answers with messages 6, 7 or 8. Sound switch changes are written
 * both to TimeData and to the "user" preferences.
 */
package com.renvefen.game;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;
import com.umeng.analytics.MobclickAgent;
import com.renvefen.mina.HttpClient;
import com.renvefen.model.DaoJu;
import com.renvefen.model.Friend;
import com.renvefen.model.ZiLiao;
import com.renvefen.util.Tools;
import com.renvefen.view.MyPopView;
import com.renvefen.view.MyPopView3;
import com.renvefen.view.OnChangedListener;
import com.renvefen.view.SlipButton;
import com.renvefen.view.XListView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnChangedListener so the two SlipButton switches set up in onCreate report their
 * changes to OnChanged under the names "media" and "sound".
 */
public class MyZiLiaoActivity extends MyBaseActivity implements
		OnChangedListener, RadioGroup.OnCheckedChangeListener {
	public LinearLayout loading;
	DaoJuAdapter djadapter;
	public int tilimax;
	/**
	 * Filled from the data object of the message 1 response.
	 */
	public int tilimaxtime;
	public int tilinow;
	public int tililasttime;
	public int cardnum;
	public int card1;
	public int card3;
	MyPopView3 libaoview;
	public Handler handler;
	public PopupWindow exitview;
	public Context con;
	/**
	 * Copied from TimeData in onCreate and replaced by the saved value when the activity is
	 * recreated; post sends it as the sessionid form part.
	 */
	public String sessionid = "";
	/**
	 * File name with a leading slash, relative to external storage, that the camera writes to; it
	 * is saved in the instance state so a recreated activity can still find the photo.
	 */
	private String ImageName;
	/**
	 * Only becomes true when restoring from a bundle, because onSaveInstanceState always stores
	 * true; post then finishes the screen instead of refreshing the avatar.
	 */
	public boolean issave = false;
	public boolean istime = false;
	/**
	 * Compared with resultCode in onActivityResult, and 0 is the platform's cancelled result, so a
	 * cancelled pick, capture or crop stops there.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Indexed by the ispig value from the server in handler case 9, so that value must be 0 to 3.
	 */
	public String[] pigstr = new String[] { "头像", "猪头", "二货猪头", "猪头BOSS" };
	List<ZiLiao> zllist = new ArrayList<ZiLiao>();
	/**
	 * Row labels, indexed by the loop counter in initData.
	 */
	String[] str = { "称号", "经验", "笑点", "答题数", "获赠鲜花",
			"被砸鸡蛋" };
	MessageAdapter scadapter;
	/**
	 * Row icons, indexed by a ZiLiao id in getView; the six entries line up with the six labels in
	 * str.
	 */
	int[] imgs = { R.drawable.zl_ch, R.drawable.zl_jy,
			R.drawable.jj_share, R.drawable.zl_dt, R.drawable.flower,
			R.drawable.egg };
	XListView listView;
	ImageView headImageView = null;
	Button button0 = null;
	Button button1 = null;
	private Button postButton;
	String pathToOurFile = "/sdcard/yao.jpg";
	/**
	 * The host comes from the game.server system property, with a fixed fallback when it is unset;
	 * onActivityResult uploads to this address.
	 */
	String urlServer = "http://" + System.getProperty("game.server", "upload.example") + "/index.php?m=index&a=uploadAvatar";
	/**
	 * Set to false on each path that leaves the screen on purpose: back, the edit screens, and the
	 * picker or camera.
	 */
	public boolean isoffscreen = true;
	SharedPreferences userinfo;
	public String uname;
	public String upwd;
	/**
	 * The nickname just submitted; handler case 10 only applies it once the server confirms.
	 */
	String temnickname = "";
	View mytoolsview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.myziliaoview);
		// Built first because the adapter, the Getinfo call and every click listener below post to
		// this handler.
		handler = createHandler();
		djadapter = new DaoJuAdapter(this, handler);
		// The adapter is given the shared item list held by TimeData, not a copy made here.
		djadapter.setList(TimeData.getInstance().djlist);
		con = this;
		init();
		// Profile data is fetched only when logged in; the shared client is created on first use
		// and reports back on this handler.
		if (TimeData.getInstance().islogin) {
			if(TimeData.getInstance().androidclient==null){
				TimeData.getInstance().androidclient = new HttpClient();
			}
			TimeData.getInstance().androidclient.Getinfo(con, handler);
		}
		// Taken after the fetch is started; a saved bundle then overrides the session id, issave
		// and the pending camera file name.
		sessionid = new String(TimeData.getInstance().sessionid);
		if (savedInstanceState != null) {
			sessionid = savedInstanceState.getString("sessionid");
			issave = savedInstanceState.getBoolean("issave");
			ImageName = savedInstanceState.getString("ImageName");
		}
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isoffscreen = false;
				finish();
			}
		});
		TextView tv = (TextView) findViewById(R.id.zl_qianming);
		// An empty signature shows a placeholder text instead.
		if (!"".equalsIgnoreCase(TimeData.getInstance().user.getSigntrue())) {
			tv.setText(TimeData.getInstance().user.getSigntrue());
		} else {
			tv.setText("这家伙很懒，什么也没写！");
		}
		ImageView myhand = (ImageView) findViewById(R.id.myhand);
		// Loads the avatar in the background through this handler, using the user's image url, id
		// and ispig value.
		Tools.getBimapYiBu(con, handler, TimeData.getInstance().user
				.getImgurl(), myhand, 1, TimeData.getInstance().userid, 12,
				TimeData.getInstance().user.getIspig());
		TextView edit = (TextView) findViewById(R.id.zl_qianming);
		TextView edit2 = (TextView) findViewById(R.id.zl_xiugai);
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the current signature in TimeData.temsign and publishes this handler
				// through TimeData.handler before opening EditSignActivity, so code there can post
				// back to this screen.
				if (TimeData.getInstance().islogin) {
					TimeData.getInstance().temsign = TimeData.getInstance().user
							.getSigntrue();
					Intent intent = new Intent();
					intent.setClass(MyZiLiaoActivity.this,
							EditSignActivity.class);
					TimeData.getInstance().handler = handler;
					// REORDER_TO_FRONT brings an existing EditSignActivity to the front instead of
					// stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MyZiLiaoActivity.this.startActivity(intent);
					isoffscreen = false;
				}
			}
		});
		// The second edit label behaves the same as the signature text itself.
		edit2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().islogin) {
					TimeData.getInstance().temsign = TimeData.getInstance().user
							.getSigntrue();
					Intent intent = new Intent();
					intent.setClass(MyZiLiaoActivity.this,
							EditSignActivity.class);
					TimeData.getInstance().handler = handler;
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MyZiLiaoActivity.this.startActivity(intent);
					isoffscreen = false;
				}
			}
		});
		TextView edit_name = (TextView) findViewById(R.id.zl_xiugai_name);
		edit_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				initNickName("亲！换个个性点的名字吧！需要花费1000万!");
			}
		});

		ImageView addcoin = (ImageView) findViewById(R.id.add_coin);
		addcoin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Message 12 opens the buy popup; both coin icons post it.
				handler.sendEmptyMessage(12);
			}
		});

		ImageView addcoin2 = (ImageView) findViewById(R.id.add_coin2);
		addcoin2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.sendEmptyMessage(12);
			}
		});
		myhand = (ImageView) findViewById(R.id.myhand);
		myhand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().islogin) {
					// The local starts as null, so a new dialog is built on every tap.
					Dialog dialog = null;
					if (dialog == null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MyZiLiaoActivity.this);
						builder.setMessage("选择图片！");
						builder.setPositiveButton("相册",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Both choices need mounted external storage; without it
										// only a toast is shown.
										if (Environment
												.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											Intent intent = new Intent(
													Intent.ACTION_PICK, null);
											intent
													.setDataAndType(
															MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
															IMAGE_UNSPECIFIED);
											// The gallery result comes back as PHOTOZOOM, and
											// onActivityResult sends the chosen image on to the
											// crop step.
											startActivityForResult(intent,
													PHOTOZOOM);

											isoffscreen = false;
										} else {
											Toast
													.makeText(
															MyZiLiaoActivity.this,
															"没有sdcard,暂时不能上传头像！",
															Toast.LENGTH_SHORT)
													.show();

										}
										dialog.dismiss();
									}
								});
						builder.setNegativeButton("拍照",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (Environment
												.getExternalStorageState()
												.equals(Environment.MEDIA_MOUNTED)) {
											// Named by the time stamp from getStringToday, for
											// example a slash, fourteen digits and ".jpg";
											// onActivityResult rebuilds the same path from this
											// field.
											ImageName = "/"
													+ getStringToday() + ".jpg";
											Intent intent = new Intent(
													MediaStore.ACTION_IMAGE_CAPTURE);
											// EXTRA_OUTPUT makes the camera write the full image
											// to this file, so the result intent may carry no
											// data.
											intent
													.putExtra(
															MediaStore.EXTRA_OUTPUT,
															Uri
																	.fromFile(new File(
																			Environment
																					.getExternalStorageDirectory(),
																			ImageName)));
											startActivityForResult(intent,
													PHOTOHRAPH);
											isoffscreen = false;
										} else {
											Toast
													.makeText(
															MyZiLiaoActivity.this,
															"没有sdcard,暂时不能上传头像！",
															Toast.LENGTH_SHORT)
													.show();

										}
										dialog.dismiss();
									}
								});
						dialog = builder.create();
					}
					dialog.show();
				}
			}
		});

		// Both lookups below find the same view; the setOnClickListener call further down replaces
		// this listener, so taps follow the is360 branch there.
		ImageView zhuxiao = (ImageView) findViewById(R.id.zhuxiao_btn);
		zhuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().islogin) {
					LoginActivity.handler.sendEmptyMessage(16);
					killme();
				}
			}
		});

		ImageView exit_btn = (ImageView) findViewById(R.id.zhuxiao_btn);
		// The is360 flag chooses both the button image and whether logout asks for confirmation
		// first.
		if (TimeData.getInstance().is360) {
			exit_btn.setImageResource(R.drawable.tuichu);
		} else {
			exit_btn.setImageResource(R.drawable.tuichu2);
		}
		exit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TimeData.getInstance().is360) {
					LoginActivity.handler.sendEmptyMessage(16);
					killme();
				} else {
					// Builds a new confirmation popup, dismissing any earlier one, then shows it
					// centred on the root layout.
					getToolsView("提示", "确定退出登录吗？");
					exitview.showAtLocation((View) findViewById(R.id.allmyziliao),
							Gravity.CENTER, 0, 0);
				}
			}
		});
		// After 30 ms, message 11 opens the nickname prompt if the user still has no real
		// nickname.
		handler.sendEmptyMessageDelayed(11, 30);

		// 开关
		SlipButton media = (SlipButton) findViewById(R.id.mediabutton);
		// The name given here is passed back to OnChanged, which branches on it; the initial
		// states come from TimeData.
		media.SetOnChangedListener("media", this);
		media.setChecked(TimeData.getInstance().mediaopen);
		SlipButton sound = (SlipButton) findViewById(R.id.soundbutton);
		sound.SetOnChangedListener("sound", this);
		sound.setChecked(TimeData.getInstance().soundopen);
	}

	public void init() {
		// The adapter wraps zllist directly, so initData refills that list and only calls
		// notifyDataSetChanged.
		scadapter = new MessageAdapter(con, R.layout.show_ziliao, zllist);
		listView = (XListView) findViewById(android.R.id.list);
		// Pull-to-load and pull-to-refresh are both off; the list only shows the fixed stats rows.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(scadapter);
	}

	public void initData() {
		// Clears the list and rebuilds it, so repeated calls never add duplicate rows.
		zllist.removeAll(zllist);
		// The counter runs to 8, but only the values 0 to 5 match a branch, so the list always
		// ends up with six rows.
		for (int i = 0; i < 8; i++) {
			if (i == 0) {
				ZiLiao zl = new ZiLiao(i, str[i], TimeData.getInstance().user.getChenghao(), 0);
				zllist.add(zl);
			} else if (i == 1) {
				// Shown as current over maximum, for example expnow 30 and expmax 100 give
				// "30/100".
				ZiLiao zl = new ZiLiao(i, str[i], ""+ TimeData.getInstance().user.getExpnow() + "/"
								+ TimeData.getInstance().user.getExpmax(), 0);
				zllist.add(zl);
			}  else if (i == 2) {
				// Rows 2 to 5 read from TimeData.temfriend, which handler case 1 replaces before
				// calling this.
				ZiLiao zl = new ZiLiao(i, str[i], TimeData.getInstance().temfriend.getXiaodian()+"", 0);
				zllist.add(zl);
			} else if (i == 3) {
				ZiLiao zl = new ZiLiao(i, str[i], TimeData.getInstance().temfriend.getAlltm()+"", 0);
				zllist.add(zl);
			} else if (i == 4) {
				ZiLiao zl = new ZiLiao(i, str[i], TimeData.getInstance().temfriend.getFlower()+"", 0);
				zllist.add(zl);
			} else if (i == 5) {
				ZiLiao zl = new ZiLiao(i, str[i], TimeData.getInstance().temfriend.getEgg()+"", 0);
				zllist.add(zl);
			} 
		}
		scadapter.notifyDataSetChanged();
	}

	/**
	 * Uploads the file at pathToOurFile by writing a multipart body by hand over
	 * HttpURLConnection, showing a horizontal progress dialog that moves from 0 to 100.
	 */
	class FileUploadTask extends AsyncTask<Object, Integer, Void> {
		private ProgressDialog dialog = null;
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		DataInputStream inputStream = null;
		String pathToOurFile = "/sdcard/yao.jpg";
		String urlServer = "http://" + System.getProperty("game.server", "html5.example") + "/mygame2/index.php?m=index&a=uploadAvatar";
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		File uploadFile = new File(pathToOurFile);
		/**
		 * Read when the task object is created, so the file must already be in place at that
		 * point.
		 */
		long totalSize = uploadFile.length(); // Get size of file, bytes

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(MyZiLiaoActivity.this);
			dialog.setMessage("正在上传...");
			dialog.setIndeterminate(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgress(0);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Object... arg0) {
			long bytesAvailable = 0;
			long bytesRead;
			long bufferSize = 0;
			byte[] buffer;
			try {
				long bytescopy = 0;
				// Chunks of at most 256 KB; chunked streaming mode sends each one as it is written
				// instead of buffering the whole body.
				int maxBufferSize = 1024 * 256;
				FileInputStream fileInputStream = new FileInputStream(new File(
						pathToOurFile));// 把文件转换成输入流
				URL url = new URL(urlServer);
				connection = (HttpURLConnection) url.openConnection();
				connection.setChunkedStreamingMode(maxBufferSize);
				// 设置每次传输的流大小，可以有效防止手机因为内存不足崩溃
				// 此方法用于在预先不知道内容长度时启用没有进行内部缓冲的 HTTP 请求正文的流。
				connection.setDoInput(true);// 允许输入流
				connection.setDoOutput(true);// 允许输出流
				connection.setUseCaches(false);// 不允许使用缓存
				connection.setRequestMethod("POST");// 请求方式
				connection.setRequestProperty("Charset", "UTF-8");// 设置编码
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				outputStream = new DataOutputStream(connection.getOutputStream());
				// The session id text goes into the body ahead of the first boundary line.
				outputStream.writeBytes("sessionid="+TimeData.getInstance().sessionid);
				outputStream.writeBytes(twoHyphens + boundary + lineEnd);
				outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
						+ pathToOurFile + "\"" + lineEnd);
				outputStream.writeBytes(lineEnd);
				// 这里重点注意：name里面的值为服务端需要key 只有这个key 才可以得到对应的文件
				// filename是文件的名字，包含后缀名的 比如:abc.png outputStream写入流
				bytesAvailable = fileInputStream.available();
				// 得到文件的大小，
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				// 取得文件的字节数做为缓冲大小
				buffer = new byte[(int) bufferSize];
				// 读取文件
				bytesRead = fileInputStream.read(buffer, 0, (int) bufferSize);
				int progress = 0;
				// Each pass writes bufferSize bytes and reports the running percentage; for a 512
				// KB file the two 256 KB chunks report 50 and then 100. A file of length zero
				// makes totalSize zero, and any division by it is caught as an exception below.
				while (bytesRead > 0) {
					outputStream.write(buffer, 0, (int) bufferSize);
					bytescopy += bufferSize;
					progress = (int) ((bytescopy * 100) / totalSize);
					publishProgress(progress);
					// The next chunk is sized from what the stream still reports as available, and
					// reading stops once read returns 0 or -1.
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, (int) bufferSize);

				}
				// Closes the file part and then the whole body with the closing boundary, which
				// ends in two dashes.
				outputStream.writeBytes(lineEnd);
				outputStream.writeBytes(twoHyphens + boundary + twoHyphens
						+ lineEnd);
				publishProgress(100);
				// 关闭流
				fileInputStream.close();
				// 写数据结束后，需要清理OutputStream缓冲区中目前的剩余的数据。
				outputStream.flush();
				outputStream.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			dialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Errors from dismiss are ignored, for example when the activity's window is
				// already gone.
				dialog.dismiss();
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Adapter for the stats rows; the count and items come from its own items field, which is the
	 * same list that is passed to the superclass.
	 */
	public class MessageAdapter extends ArrayAdapter<ZiLiao> {
		private List<ZiLiao> items;
		private final Context context;

		public List<ZiLiao> getItems() {
			return items;
		}

		/**
		 * Swaps the list reference without calling notifyDataSetChanged.
		 */
		public void setItems(List<ZiLiao> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return this.items.size();
		}
		
		@Override
		public ZiLiao getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public MessageAdapter(Context context, int textViewResourceId,
				List<ZiLiao> items) {
			super(context, textViewResourceId, items);
			this.items = items;
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused and only inflated when the list passes none.
			View showAlbumsLineView = convertView;
			if (showAlbumsLineView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				showAlbumsLineView = inflater.inflate(R.layout.show_ziliao,
						null);
			}
			final ZiLiao task = items.get(position);
			ImageView img = (ImageView) showAlbumsLineView.findViewById(R.id.zl_img);
			TextView info = (TextView) showAlbumsLineView.findViewById(R.id.zl_info);
			TextView num = (TextView) showAlbumsLineView.findViewById(R.id.zl_num);
			ImageView add = (ImageView) showAlbumsLineView.findViewById(R.id.zl_add_icon);
			// The ZiLiao id picks the icon, so ids must be 0 to 5 to stay within imgs.
			img.setImageResource(imgs[task.getId()]);
			info.setText(task.getTitle());
			num.setText(task.getNum());
			// The add icon is hidden in both branches; rows with show equal to 1 still get a
			// listener that posts message 12.
			if (task.getShow() == 1) {
				add.setVisibility(View.GONE);
				add.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						handler.sendEmptyMessage(12);
					}
				});
			} else {
				add.setVisibility(View.GONE);
			}

			return showAlbumsLineView;
		}
	}

	@Override
	public void OnChanged(String strName, boolean CheckState) {
		SharedPreferences userinfo = con.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userinfo.edit();
		if (CheckState) {
			if ("media".equalsIgnoreCase(strName)) {
				if (TimeData.getInstance().soundplayer != null) {
					TimeData.getInstance().soundplayer.isOpen = true;
					// Turning "media" on restarts the looping background track right away, while
					// turning "sound" on only sets the flag.
					TimeData.getInstance().soundplayer.playBackgroundMusic(
							"bg.mp3", true);
				}
			} else if ("sound".equalsIgnoreCase(strName)) {
				if (TimeData.getInstance().mysoundpool != null) {
					TimeData.getInstance().mysoundpool.isOpen = true;
				}
			}
		} else {
			if ("media".equalsIgnoreCase(strName)) {
				if (TimeData.getInstance().soundplayer != null) {
					TimeData.getInstance().soundplayer.stopBackgroundMusic();
					TimeData.getInstance().soundplayer.isOpen = false;
				}
			} else if ("sound".equalsIgnoreCase(strName)) {
				if (TimeData.getInstance().mysoundpool != null) {
					TimeData.getInstance().mysoundpool.isOpen = false;
				}
			}
		}
		// Flags are read back from the players after the change, so TimeData and the stored
		// preferences match what the players actually hold.
		if (TimeData.getInstance().mysoundpool != null) {
			TimeData.getInstance().soundopen = TimeData.getInstance().mysoundpool.isOpen;
		}
		if (TimeData.getInstance().soundplayer != null) {
			TimeData.getInstance().mediaopen = TimeData.getInstance().soundplayer.isOpen;
		}
		if (TimeData.getInstance().mysoundpool != null) {
			editor.putBoolean("soundopen",
					TimeData.getInstance().mysoundpool.isOpen);
		}
		if (TimeData.getInstance().soundplayer != null) {
			editor.putBoolean("mediaopen",
					TimeData.getInstance().soundplayer.isOpen);
		}
		// commit writes the preferences at once and blocks until they are saved.
		editor.commit();
	}

	public Handler getHandler() {
		return handler;
	}

	public void sendHandlerMessage(int id) {
		// Does nothing when the handler has not been created yet.
		if (handler != null) {
			Message m = new Message();
			m.what = id;
			handler.sendMessage(m);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler createHandler() {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Profile fetch result: msg.obj must be a JSON string with status, info and, when
				// status is 1, a data object. A missing key throws and skips the rest of the try
				// block, but the name, signature and list updates after it still run.
				case 1:
					TextView tv = (TextView) findViewById(R.id.zl_qianming);
					if (!"".equalsIgnoreCase(TimeData.getInstance().user
							.getSigntrue())) {
						tv.setText(TimeData.getInstance().user.getSigntrue());
					} else {
						tv.setText("这家伙很懒，什么也没写！");
					}
					String str3 = (String) msg.obj;
					JSONObject jsonObject3;
					try {
						jsonObject3 = new JSONObject(str3);
						int r = jsonObject3.getInt("status");
						String info = jsonObject3.getString("info");
						if (r == 1) {
							JSONObject j = jsonObject3.getJSONObject("data");
							Friend f = new Friend();
							// The new Friend keeps the three ids of the current temfriend and
							// takes every other value from the response data.
							f.setId(TimeData.getInstance().temfriend.getId());
							f.setUser_id(TimeData.getInstance().temfriend
									.getUser_id());
							f.setFriends_id(TimeData.getInstance().temfriend
									.getFriends_id());
							f.setTotalmonel(j.getInt("totalmoney"));
							f.setNowmoney(j.getInt("nowmoney"));
							f.setLoveval(j.getInt("loveval"));
							f.setQiyenum(j.getInt("qiyenum"));
							f.setAlltm(j.getString("alltm"));
							f.setGem(j.getInt("gem"));
							f.setFlower(j.getInt("flowers"));
							f.setEgg(j.getInt("eggs"));
							f.setXiaodian(j.getInt("xiaodian"));
							// The value is read and discarded, but getInt still throws if "lv" is
							// missing.
							j.getInt("lv");
							int expnow = j.getInt("expnow");
							tilimax = j.getInt("tilimax");
							tilimaxtime = j.getInt("tiliAllTime");
							tilinow = j.getInt("tilinow");
							tililasttime = j.getInt("tililasttime");
							cardnum = j.getInt("card2");
							card1 = j.getInt("card1");
							card3 = j.getInt("card3");
							// temfriend is replaced before initData at the end of this case reads
							// from it.
							TimeData.getInstance().temfriend = f;
							TimeData.getInstance().user.setExpnow(expnow);
							TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
							chegnhao.setText(Tools.getMoneyStr(f.getNowmoney()));
							TextView exp = (TextView) findViewById(R.id.dz_gem);
							exp.setText(String.valueOf(f.getGem()));

						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					TextView name = (TextView) findViewById(R.id.zl_name);
					name.setText(TimeData.getInstance().user.getName());
					TextView qm = (TextView) findViewById(R.id.zl_qianming);
					if (!"".equalsIgnoreCase(TimeData.getInstance().user
							.getSigntrue())) {
						qm
								.setText(TimeData.getInstance().user
										.getSigntrue());
					} else {
						qm.setText("这家伙很懒，什么也没写！");
					}
					TextView xiugai = (TextView) findViewById(R.id.zl_txxiugai);
					// Both branches set the same label text.
					if (TimeData.getInstance().user.getIspig() == 0) {
						xiugai.setText("修改头像");
					} else {
						xiugai.setText("修改头像");
					}
					initData();
					break;
				case 2:
					// Reports a successful signature change and logs the "qianming" analytics
					// event.
					Toast.makeText(con, "修改成功！", Toast.LENGTH_SHORT).show();
					MobclickAgent.onEvent(con, "qianming");
					break;
				case 3:
					TextView tv2 = (TextView) findViewById(R.id.zl_qianming);
					if (!"".equalsIgnoreCase(TimeData.getInstance().user
							.getSigntrue())) {
						tv2
								.setText(TimeData.getInstance().user
										.getSigntrue());
					} else {
						tv2.setText("这家伙很懒，什么也没写！");
					}
					break;
				case 4:
					// Shows the server's info text whether the status is 1 or not.
					String str4 = (String) msg.obj;
					JSONObject jsonObject4;
					try {
						jsonObject4 = new JSONObject(str4);
						int r = jsonObject4.getInt("status");
						String info = jsonObject4.getString("info");
						if (r == 1) {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 6:
					// Messages 6 and 7 are sent by post, or by its worker thread when it throws.
					Toast.makeText(con, "上传失败！", Toast.LENGTH_SHORT).show();
					break;
				case 7:
					Toast.makeText(con, "上传成功！", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					// Reloads the avatar from the image url that post has just stored on the user.
					ImageView myhand = (ImageView) findViewById(R.id.myhand);
					Tools.getBimapYiBu(con, this,
							TimeData.getInstance().user.getImgurl(), myhand, 1,
							TimeData.getInstance().userid, 12, TimeData
									.getInstance().user.getIspig());
					break;
				case 9:
					// Head-reset response: on status 1 it stores the returned gem count and card
					// number, sets the count of the item whose id is 3, applies the new ispig
					// value and reloads the avatar.
					String str9 = (String) msg.obj;
					JSONObject jsonObject9;
					try {
						jsonObject9 = new JSONObject(str9);
						int r = jsonObject9.getInt("status");
						String info = jsonObject9.getString("info");
						if (r == 1) {
							JSONObject j = jsonObject9.getJSONObject("data");
							int cnum = j.getInt("cardnum");
							int gem = j.getInt("gem");
							int ispig = j.getInt("ispig");
							TimeData.getInstance().user.setGem(gem);
							TimeData.getInstance().user.cards[2] = cnum;
							DaoJu dj;
							for (int i = 0; i < TimeData.getInstance().djlist
									.size(); i++) {
								dj = TimeData.getInstance().djlist.get(i);
								// Only the first item with id 3 is changed; the loop stops there.
								if (dj.getId() == 3) {
									dj.setNum(cnum);
									break;
								}
							}
							if (gem_tv != null) {
								gem_tv.setText(String.valueOf(gem));
							}
							TimeData.getInstance().user.setIspig(ispig);
							ImageView myhand2 = (ImageView) findViewById(R.id.myhand);
							Tools.getBimapYiBu(con, this, TimeData
									.getInstance().user.getImgurl(), myhand2, 1,
									TimeData.getInstance().userid, 12,
									TimeData.getInstance().user.getIspig());
							TextView xiugai2 = (TextView) findViewById(R.id.zl_txxiugai);
							if (TimeData.getInstance().user.getIspig() == 0) {
								xiugai2.setText("修改头像");
							} else {
								xiugai2.setText("修改头像");
							}
							// The toast names the avatar picked from pigstr by the new ispig
							// value, so a value outside 0 to 3 throws.
							Toast.makeText(
									con,
									"成功使用猪头恢复卡，头像已恢复成"
											+ pigstr[TimeData.getInstance().user
													.getIspig()],
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 10:
					// Nickname change response: on status 1 the submitted temnickname becomes both
					// the display name and the nickname; on failure the toast shows the server's
					// reason and the prompt opens again.
					String str10 = (String) msg.obj;
					JSONObject jsonObject10;
					try {
						jsonObject10 = new JSONObject(str10);
						int r = jsonObject10.getInt("status");
						String info = jsonObject10.getString("info");
						if (r == 1) {
							// The 1000 charge and money refresh happen only when the user already
							// had a nickname, meaning not "0" and not empty, so a first naming
							// costs nothing.
							if (!"0".equalsIgnoreCase(TimeData.getInstance().user
									.getNickname())
									&& !"".equalsIgnoreCase(TimeData
											.getInstance().user.getNickname())) {
								Tools.addCoin(con, -1000);
								TextView chegnhao = (TextView) findViewById(R.id.di_xianjin);
								chegnhao.setText(Tools
										.getMoneyStr(TimeData.getInstance().user.nowmenoy));
							}
							TimeData.getInstance().user.setName(temnickname);
							TimeData.getInstance().user
									.setNickname(temnickname);
							TextView name2 = (TextView) findViewById(R.id.zl_name);
							if(name2!=null){
								name2.setText(TimeData.getInstance().user.getName());
							}
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(con, info, Toast.LENGTH_SHORT)
									.show();
							initNickName("亲！换个个性点的名字吧！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 11:
					// "0" and empty both count as no nickname yet.
					if ("0".equalsIgnoreCase(TimeData.getInstance().user
							.getNickname())
							|| "".equalsIgnoreCase(TimeData.getInstance().user
									.getNickname())) {
						initNickName("亲！换个个性点的名字吧！");
					}
					break;
				case 12:
					// Rebuilds the buy popup before showing it at the top centre of the root
					// layout.
					getBuyView();
					buyview.showAtLocation(
							(View) findViewById(R.id.allmyziliao),
							Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
					break;
				default:
					break;
				}
			}
		};

		return handler;
	}

	public void killme() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean rer = false;
		// Back is consumed and closes the screen; any other key returns false without calling
		// super, so this method does not consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isoffscreen = false;
			finish();
			rer = true;
		}
		return rer;
	}

	/**
	 * Formats the current time as yyyyMMddHHmmss; two photos taken within the same second get the
	 * same name.
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results stop here, before any request code is checked.
		if (resultCode == NONE)
			return;
		// Checked before the null test on data because the camera writes to the EXTRA_OUTPUT file
		// and may return no intent data.
		if (requestCode == PHOTOHRAPH) {
			File picture = new File(Environment.getExternalStorageDirectory()
					+ this.ImageName);
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (data == null)
			return;
		// A gallery pick goes on to cropping with the chosen image's uri.
		if (requestCode == PHOTOZOOM) {
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop step sets return-data, so the cropped bitmap comes back in the extras
				// under "data".
				Bitmap photo = extras.getParcelable("data");
				if (photo != null) {
					// The bitmap is saved under TimeData's handname, and the worker thread then
					// uploads that file from Tools.ALBUM_PATH.
					Tools.saveBitmap2file(photo, TimeData.getInstance().handname);
					new Thread() {
						@Override
						public void run() {
							try {
								post(Tools.ALBUM_PATH
										+ TimeData.getInstance().handname,
										urlServer);
							} catch (Exception e) {
								// Any failure in post, network or parsing, becomes message 6, the
								// upload failure toast.
								if (handler != null) {
									handler.sendEmptyMessage(6);
								}
								e.printStackTrace();
							}
						}
					}.start();
				}else{
					Toast.makeText(con, "上传失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		// The analytics event is logged for every result that was not cancelled, including results
		// with no data.
		MobclickAgent.onEvent(con, "updataimg");
	}

	// 系统提供的图片裁剪功能
	public void startPhotoZoom(Uri uri) {
		// Starts the platform crop activity at a 1:1 ratio with a 300x300 output and asks for the
		// bitmap back in the result, which returns as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTORESOULT);
	}

	private void showDialog(String mess) {
		new AlertDialog.Builder(this).setTitle("Message").setMessage(mess)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Posts the file as a multipart request with a sessionid part and an image part, then reads
	 * the JSON reply and posts messages to this screen's handler. It runs on a worker thread, and
	 * thrown errors reach the caller's catch.
	 */
	public String post(String pathToOurFile, String urlServer)
			throws ClientProtocolException, IOException, JSONException {
		String path = "";
		HttpResponse response = null;
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(urlServer);
		File file = new File(pathToOurFile);
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); // 文件传输
		ContentBody cbFile = new FileBody(file);
		mpEntity.addPart("sessionid", new StringBody(sessionid));
		mpEntity.addPart("image", cbFile);
		httppost.setEntity(mpEntity);
		response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		if (resEntity != null) {
			String json = EntityUtils.toString(resEntity, "utf-8");
			// Drops a leading byte order mark so the JSON parser does not see it.
			if (json != null && json.startsWith("\ufeff")) // 去BOM头
				json = json.substring(1);
			if (!"".equalsIgnoreCase(json) && json != null) {
				// Keeps the span from the first "{" to the last "}", so text around the object is
				// dropped; with no brace at all, substring throws and the caller sends message 6.
				json = json.substring(json.indexOf("{"),
						json.lastIndexOf("}") + 1);
				JSONObject j;
				try {
					j = new JSONObject(json);
					String info = j.getString("info");
					String imgurl = j.getString("data");
					// A "data" value of "timeout" means the upload did not take, and it is
					// reported as a failure; only a taken upload sends message 7.
					if (!"timeout".equalsIgnoreCase(imgurl)) {
						handler.sendEmptyMessage(7);
						TimeData.getInstance().user.setImgurl(imgurl);
						// A fresh screen shows the new avatar through message 8 and sends message
						// 9 to LoginActivity's handler, while a screen restored from a bundle
						// finishes instead.
						if (!issave) {
							handler.sendEmptyMessage(8);
							LoginActivity.handler.sendEmptyMessage(9);
						} else {
							finish();
						}
					} else {
						handler.sendEmptyMessage(6);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Consumes the rest of the entity and shuts down the connection manager, because a new
		// client is created on every call.
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();
		return path;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int o = getResources().getConfiguration().orientation;
		}
	}

	@Override
	public void onResume() {
		// The background is set on each resume and cleared in onDestroy.
		RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		main_layout.setBackgroundResource(R.drawable.dt_bg);
		super.onResume();
		MobclickAgent.onResume(this);
		MobileAgent.onResume(this);
		TimeData.getInstance().isBehind = false;
		if (TimeData.getInstance().soundplayer != null) {
			// Restarts the looping track only when it is not already playing.
			if (!TimeData.getInstance().soundplayer.isBackgroundMusicPlaying()) {
				TimeData.getInstance().soundplayer.playBackgroundMusic(
						"bg.mp3", true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobileAgent.onPause(this);
		// Marks the app as in the background; another screen resuming clears the flag again.
		TimeData.getInstance().isBehind = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The next activity resumes before this one stops, so when moving to another screen of the
		// app the flag is already false and the music keeps playing; it stops only when nothing
		// resumed in between.
		if (TimeData.getInstance().isBehind) {
			if (TimeData.getInstance().soundplayer != null) {
				TimeData.getInstance().soundplayer.stopBackgroundMusic();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// issave is always stored as true, so a recreated screen finishes after its avatar upload
		// instead of refreshing.
		outState.putString("sessionid", TimeData.getInstance().sessionid);
		outState.putBoolean("issave", true);
		outState.putString("ImageName", ImageName);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Logout confirmation as a dialog: OK clears islogin, sends message 7 to LoginActivity's
	 * handler and finishes; the cancel button is hidden and the exit icon only dismisses.
	 */
	public void showExitDialog(String title, String str) {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		TextView title_dialog = (TextView) dialog.findViewById(R.id.title_text);
		TextView msg_dialog = (TextView) dialog.findViewById(R.id.msg_text);
		Button qd_btn = (Button) dialog.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) dialog.findViewById(R.id.dialog_button_cancel);
		title_dialog.setText(title);
		msg_dialog.setText(str);
		qd_btn.setText("确定");
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().islogin = false;
				LoginActivity.handler.sendEmptyMessage(7);
				killme();
				dialog.dismiss();
			}
		});
		ImageView exit = (ImageView) dialog.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void getToolsView(String title, String str) {
		// Any popup still showing is dismissed before a new one replaces the exitview field; both
		// branches rebuild it.
		if (exitview != null) {
			exitview.dismiss();
			initToolsView(title, str);
		} else {
			initToolsView(title, str);
		}
	}

	protected void initToolsView(String title, String str) {
		mytoolsview = getLayoutInflater().inflate(R.layout.dialogpop, null,
				false);
		// Created focusable, so the popup takes input while it is shown.
		exitview = new PopupWindow(mytoolsview, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		exitview.setAnimationStyle(R.style.AnimationPreview2);
		exitview.update();
		TextView msg_dialog = (TextView) mytoolsview.findViewById(R.id.msg_text);
		Button qd_btn = (Button) mytoolsview
				.findViewById(R.id.dialog_button_ok);
		Button qx_btn = (Button) mytoolsview
				.findViewById(R.id.dialog_button_cancel);
		ImageView face_icon2 = (ImageView) mytoolsview.findViewById(R.id.face);
		face_icon2.setImageResource(R.drawable.bq_1);
		ImageView exit = (ImageView) mytoolsview.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		msg_dialog.setText(str);
		qx_btn.setText("取消");
		qx_btn.setVisibility(View.GONE);
		exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitview.dismiss();
			}
		});
		qd_btn.setText("确定");
		// OK does the same logout as showExitDialog, then dismisses the popup.
		qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().islogin = false;
				LoginActivity.handler.sendEmptyMessage(7);
				killme();
				exitview.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		RelativeLayout main_layout = (RelativeLayout) findViewById(R.id.main_layout);
		// Drops the reference to the background drawable and swaps in another layout before the
		// superclass tears down the activity.
		main_layout.setBackgroundDrawable(null);
		setContentView(R.layout.zhifu);
		super.onDestroy();
	}

	/**
	 * Offers two ways to reset the avatar, by card or by the currency named in TimeData.danwei;
	 * each sends ReSetPing with "card" or "gem" and reports to this screen's handler.
	 */
	public void initZhuTouView(String str) {
		final MyPopView gonggao = new MyPopView(this.getLayoutInflater());
		gonggao.getpopview();
		gonggao.msg_dialog.setText(str);
		gonggao.qd_btn.setText("恢复卡");
		gonggao.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().androidclient.ReSetPing("card", con,
						handler);
				gonggao.popview.dismiss();
			}
		});
		gonggao.qx_btn.setVisibility(View.VISIBLE);
		gonggao.qx_btn.setText(TimeData.getInstance().danwei + "恢复");
		gonggao.qx_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeData.getInstance().androidclient.ReSetPing("gem", con,
						handler);
				gonggao.popview.dismiss();
			}
		});
		gonggao.popview.showAtLocation((View) findViewById(R.id.allmyziliao),
				Gravity.CENTER, 0, 0);
		gonggao.exit.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the nickname popup; a valid name is sent with SetNickName and kept in temnickname
	 * until handler case 10 confirms it.
	 */
	public void initNickName(String str) {
		libaoview = new MyPopView3(this.getLayoutInflater());
		libaoview.getpopview();
		libaoview.msg_dialog.setText(str);
		libaoview.qd_btn.setText("确定");
		libaoview.edittext.setHint("(3-6个字符以内)");
		libaoview.qd_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = libaoview.edittext.getText().toString();
				if ("".equalsIgnoreCase(str)) {
					showMessage("昵称不能为空!");
				} else if (str.length() < 3 || str.length() > 6) {
					showMessage("昵称需要是3-6位!");
				} else {
					TimeData.getInstance().androidclient.SetNickName(str, con,
							handler);
					temnickname = str;
					libaoview.popview.dismiss();
				}
			}
		});
		libaoview.qx_btn.setVisibility(View.GONE);
		libaoview.popview.showAtLocation((View) findViewById(R.id.allmyziliao),
				Gravity.CENTER, 0, 0);
	}

	public void showMessage(String str) {
		Toast.makeText(con, str, Toast.LENGTH_SHORT).show();
	}
}
