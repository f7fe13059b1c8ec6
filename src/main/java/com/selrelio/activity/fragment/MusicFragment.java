/*
 * Shows and controls a music player on one device. The song list comes from a cached JSON string
 * in preferences, a local text file, or an HTTP fetch, and `getMusicList` picks the source by
 * `Constants.LINK_STYLE`. Commands go out through `SmartComm` as star-delimited strings. Replies
 * arrive through the `EventCenter` listener and are posted to `handler` as message 0. Background
 * loaders post 1, 100 or 101 to the same handler, so all view updates go through its callback.
 * Once a list is loaded, the handler sends a QUERY, and its reply sets the current song, state,
 * mode, volume and highlighted row.
 */
package com.selrelio.activity.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selrelio.activity.MainActivity;
import com.selrelio.adapter.MusicAdapter;
import com.selrelio.comm.IMessageEvent;
import com.selrelio.comm.SmartComm;
import com.selrelio.comm.event.EventCenter;
import com.selrelio.model.DeviceBean;
import com.selrelio.model.MusicBean;
import com.selrelio.utils.Constants;
import com.selrelio.utils.HttpUtil;
import com.smart.home.v4_pad.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicFragment extends Fragment {

	private MainActivity activity;
	private final String TAG = "zzz.MusicFragment";

	/**
	 * Taken from the activity in `onCreateView`; its area id appears in each command string built
	 * here and, with the device id, in the list file name.
	 */
	private DeviceBean currentDeviceBean;
	private TextView tvMusicPlayState, tvCurrentMusicName, tvCurrentMusicSinger;
	private ListView lvMusic;
	private MusicAdapter adapter;
	/**
	 * Name shown as current and sent with PAUSE and PLAY; set by query replies, list clicks and
	 * the previous/next buttons.
	 */
	protected String currentMusic;
	/**
	 * Replaced wholesale by message 1, refilled in place by `readMusicJson`, and set to null by
	 * message 101.
	 */
	ArrayList<MusicBean> musics = new ArrayList<MusicBean>();
	String playMode = "";
	/**
	 * 1 single, 2 single cycle, 3 list, 4 circulation, matching the icons and popup rows below; 0
	 * until a reply or popup choice sets it.
	 */
	int mode = 0;
	private RelativeLayout rlSingle, rlList, rlSingleCycle, rlCirculation;
	private ImageView ivPlayMode, ivMusicPre, ivMusicNext, ivMusicPlay,
			ivUpdateMusicList;
	/**
	 * Flipped locally on each play click before any reply; the PAUSE reply branch reads it to pick
	 * the icon.
	 */
	protected boolean isPlaying;
	protected String author = "";
	/**
	 * JSON song list text, read from preferences or written by the HTTP thread and parsed on
	 * message 100.
	 */
	protected String htmlContent;
	private ArrayList<RelativeLayout> rlLayoutList;
	private RelativeLayout rlPlayMode;
	private PopupWindow mPopupWindow;
	protected int voiceProgress;
	private SeekBar sbVoice;
	protected int playProgress;
	protected int playState;
	/**
	 * Codes: 0 raw reply text, 1 list read from the local file, 100 JSON ready in `htmlContent`,
	 * 101 no list available.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example "*HA*u*i*MP3*a*QUERY*k:1;k:Song;k:;k:3;k:40;k:10#" splits into 8 fields
				// (the leading star yields an empty field 0), with the verb at 6 and the payload
				// at 7.
				String[] fields = msg.obj.toString().split("\\*");
				Log.i("MusicActivity", "回码长度：" + fields.length);
				if (fields.length == 8 && fields[6].equalsIgnoreCase("query")) {
					// Pairs are read by position (state, name, singer, mode, volume, progress);
					// the keys before each colon are never checked.
					String[] pairs = fields[7].replace("#", "").split(";");

					playState = Integer.parseInt(pairs[0].split(":")[1]);
					// The limit of 2 keeps colons inside a song name, so "k:A:B" gives "A:B".
					currentMusic = pairs[1].split(":", 2)[1];
					// An empty singer such as "k:" splits to one element, so the else branch
					// clears the singer left from the previous song.
					String[] singerPair = pairs[2].split(":");
					if (singerPair != null && singerPair.length == 2) {
						author = singerPair[1];
					} else {
						author = "";// 避免上次sping的singer
					}
					mode = Integer.parseInt(pairs[3].split(":")[1]);

					voiceProgress = Integer.parseInt(pairs[4].split(":")[1]);
					playProgress = Integer.parseInt(pairs[5].split(":")[1]
							.replace("#", ""));
					// 1 playing, 2 paused, 0 stopped; any other value leaves the button and label
					// as they were.
					if (playState == 1) {
						ivMusicPlay.setImageResource(R.drawable.stop);
						tvMusicPlayState.setText(R.string.playing);
						isPlaying = true;
					} else if (playState == 2) {
						tvMusicPlayState.setText(R.string.pause);
						isPlaying = false;
						ivMusicPlay.setImageResource(R.drawable.play);
					} else if (playState == 0) {
						tvMusicPlayState.setText(R.string.stop_play);
						isPlaying = false;
						ivMusicPlay.setImageResource(R.drawable.play);
					}
					// Values outside 1 to 4 leave the mode icon unchanged.
					switch (mode) {
					case 1:
						ivPlayMode
								.setBackgroundResource(R.drawable.music_single);
						break;
					case 2:
						ivPlayMode
								.setBackgroundResource(R.drawable.music_single_cycle);
						break;
					case 3:
						ivPlayMode.setBackgroundResource(R.drawable.music_list);
						break;
					case 4:
						ivPlayMode
								.setBackgroundResource(R.drawable.music_circulation);
						break;
					default:
						break;
					}
					tvCurrentMusicName.setText(currentMusic);
					tvCurrentMusicSinger.setText(author);
					sbVoice.setProgress(voiceProgress);
					// Substring match, and the loop keeps going, so the last song whose name
					// contains `currentMusic` wins; for example "Song" matches both "Song" and
					// "Song 2". If nothing matches, `pos` keeps its old value.
					for (int i = 0; i < musics.size(); i++) {
						if (musics.get(i).getMusicName()
								.contains(currentMusic)) {
							pos = i;
							adapter.notifyDataSetChanged();
						}
					}
				} else if (fields.length == 8 && fields[6].equalsIgnoreCase("pause")) {
					if (isPlaying) {
						ivMusicPlay.setImageResource(R.drawable.stop);
						tvMusicPlayState.setText(R.string.playing);
					} else {
						ivMusicPlay.setImageResource(R.drawable.play);
						tvMusicPlayState.setText(R.string.pause);

					}
				}
				// Checked on every reply whatever its length; "File over" triggers a fresh read of
				// the local list file.
				if (msg.obj.toString().contains("File over")) {
					readLocalMusicFile();
				}
				break;
			case 1:
				// After the list is swapped, a QUERY is sent so the reply can match the playing
				// song against the new rows.
				musics = (ArrayList<MusicBean>) msg.obj;
				adapter.setMusics(musics);
				adapter.notifyDataSetChanged();
				getPlayState();
				break;
			case 100:
				if (htmlContent != null && htmlContent != "") {
					readMusicJson(htmlContent);
				}
				adapter.setMusics(musics);
				adapter.notifyDataSetChanged();
				getPlayState();
				break;
			case 101:
				// `readMusicJson` recreates the list if it is null, so a later refresh still
				// works.
				musics = null;
				Toast.makeText(activity,
						getString(R.string.no_music_file), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Returning false also lets the Handler's own `handleMessage` run.
			return false;
		}
	});

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_play_mode:

				// The popup's bottom edge is placed on the icon's top: with the icon at y=600 and
				// a popup 200 px tall, it is drawn at y=400.
				int[] location = new int[2];
				ivPlayMode.getLocationOnScreen(location);// 获取在屏幕上的绝对坐标

				Log.i(TAG, "x = " + location[0] + "  y = " + location[1]);
				// Built lazily on first click because its size comes from the icon's measured
				// size; `closePopupWindow` nulls it, so the next click rebuilds it.
				if (mPopupWindow == null) {
					initPopupWindow();
					mPopupWindow.showAtLocation(ivPlayMode, Gravity.NO_GRAVITY,
							location[0], location[1] - mPopupWindow.getHeight());

				} else {
					if (!mPopupWindow.isShowing()) {

						mPopupWindow.showAtLocation(ivPlayMode,
								Gravity.NO_GRAVITY, location[0], location[1]
										- mPopupWindow.getHeight());
					} else {
						closePopupWindow();
					}
				}

				break;
			case R.id.iv_music_pre:
				// Commands follow "*HA*<uid>*<imei>*MP3*<area>*<verb>*<arg>#"; PREV and NEXT send
				// the literal NULL as argument.
				String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*MP3*" + currentDeviceBean.getAreaID() + "*PREV*"
						+ "NULL#";
				SmartComm.getInstance().sendMsg(strCmd);
				// In single and single-cycle modes the highlighted row is not moved locally.
				// Otherwise `pos` steps back and is clamped at 0, so an initial -1 becomes 0.
				if (mode != 1 && mode != 2) {
					pos--;
					if (pos <= 0) {
						pos = 0;
					}
					currentMusic = adapter.getItem(pos).getMusicName();
					tvCurrentMusicName.setText(currentMusic);
					tvCurrentMusicSinger.setText(adapter.getItem(pos)
							.getSingerName());
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.iv_music_play:

				// Only the local flag changes here; the icon and label update when the PAUSE reply
				// reaches the handler.
				if (isPlaying) {
					isPlaying = false;
				} else {
					isPlaying = true;
				}
				strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*MP3*" + currentDeviceBean.getAreaID() + "*PAUSE*"
						+ currentMusic + "#";
				SmartComm.getInstance().sendMsg(strCmd);
				break;
			case R.id.iv_music_next:
				strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*MP3*" + currentDeviceBean.getAreaID() + "*NEXT*"
						+ "NULL#";
				SmartComm.getInstance().sendMsg(strCmd);
				if (mode != 1 && mode != 2) {
					pos++;
					// Clamped to the last row: with 10 songs, `pos` 9 becomes 10, then goes back
					// to 9.
					if (pos >= adapter.getCount()) {
						pos = adapter.getCount() - 1;
					}
					currentMusic = adapter.getItem(pos).getMusicName();
					tvCurrentMusicName.setText(currentMusic);
					tvCurrentMusicSinger.setText(adapter.getItem(pos)
							.getSingerName());
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.iv_music_update_list:

				// Link style 1 refetches over HTTP; any other style asks `SmartComm` for the list
				// file, and the file is re-read when a reply containing "File over" arrives.
				if (Constants.loginFlag) {
					activity.showToast(
							getString(R.string.music_list_refreshing));

					if (Constants.LINK_STYLE == 1) {
						getHostMusicList();
					} else {
						SmartComm.getInstance().downloadMusicDir(
								"music_" + currentDeviceBean.getAreaID() + "_"
										+ currentDeviceBean.getDeviceID(),
								currentDeviceBean.getAreaID(),
								currentDeviceBean.getDeviceID());
					}
				} else {
					activity.showToast(
							getString(R.string.login_to_try_again));
				}
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music, container, false);
		// The host must be a `MainActivity`; the cast fails otherwise.
		activity = (MainActivity) getActivity();
		currentDeviceBean = activity.getDeviceBean();
		// Registered with this fragment as the source so `onDetach` can remove it. Each reply is
		// handed to `handler` so the views are touched only in its callback.
		EventCenter.addListenerWithSource(this, new IMessageEvent() {
			@Override
			public void onReceiveMessage(String string) {
				handler.obtainMessage(0, string).sendToTarget();
			}
		});
		// `initView` runs before `getMusicList` because the handler messages triggered by loading
		// write to these views.
		initView(view);
		getMusicList();
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventCenter.removeSource(this);
	}

	private void initView(View v) {
		TextView tvTitle = (TextView) v.findViewById(R.id.tv_main_title);
		tvTitle.setText(activity.getGroupTitle() + " --> "
				+ currentDeviceBean.getDeviceName());
		ImageView ivBack = (ImageView) v.findViewById(R.id.btn_main_back);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.popBackStack();
			}
		});
		lvMusic = (ListView) v.findViewById(R.id.lv_music_list);
		adapter = new MusicAdapter(activity, this);
		lvMusic.setAdapter(adapter);
		// Handlers here keep `pos` equal to the clicked row, and the adapter is given this
		// fragment.
		lvMusic.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvMusic.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The UI is set to playing before the PLAY command is sent, without waiting for a
				// reply.
				MusicBean musicBean = adapter.getItem(position);
				currentMusic = musicBean.getMusicName();
				tvCurrentMusicName.setText(currentMusic);
				tvCurrentMusicSinger.setText(adapter.getItem(position)
						.getSingerName());
				tvMusicPlayState.setText(getString(R.string.playing));
				ivMusicPlay.setImageResource(R.drawable.stop);
				isPlaying = true;
				Log.i("MusicActivity", "position " + position);
				pos = position;
				adapter.notifyDataSetChanged();

				String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
						+ "*MP3*" + currentDeviceBean.getAreaID() + "*PLAY*"
						+ currentMusic + "#";
				SmartComm.getInstance().sendMsg(strCmd);

			}

		});

		tvMusicPlayState = (TextView) v.findViewById(R.id.tv_music_play_state);
		tvCurrentMusicName = (TextView) v
				.findViewById(R.id.tv_music_current_play_name);
		tvCurrentMusicSinger = (TextView) v
				.findViewById(R.id.tv_music_current_play_singer);
		sbVoice = (SeekBar) v.findViewById(R.id.sb_music_vioce);
		rlLayoutList = new ArrayList<RelativeLayout>();
		ivPlayMode = (ImageView) v.findViewById(R.id.iv_play_mode);// 播放模式...
		ivPlayMode.setOnClickListener(listener);

		ivMusicPre = (ImageView) v.findViewById(R.id.iv_music_pre);
		ivMusicPre.setOnClickListener(listener);

		ivMusicPlay = (ImageView) v.findViewById(R.id.iv_music_play);
		ivMusicPlay.setOnClickListener(listener);

		ivMusicNext = (ImageView) v.findViewById(R.id.iv_music_next);
		ivMusicNext.setOnClickListener(listener);
		ivUpdateMusicList = (ImageView) v
				.findViewById(R.id.iv_music_update_list);
		ivUpdateMusicList.setOnClickListener(listener);
	}

	private void initPopupWindow() {

		Log.i("info", ivPlayMode.getWidth() + "--" + ivPlayMode.getHeight());

		View popupView = activity.getLayoutInflater().inflate(
				R.layout.popupwindow_play_mode, null);
		// Sized at three icon widths by four icon heights; `(int) 0.5f` is 0, so it adds nothing.
		// The last argument makes the popup focusable.
		mPopupWindow = new PopupWindow(popupView, ivPlayMode.getWidth() * 3
				+ (int) 0.5f, ivPlayMode.getHeight() * 4 + (int) 0.5f, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popup_inline_error));
		rlSingle = (RelativeLayout) popupView
				.findViewById(R.id.rl_music_play_mode_single);
		rlList = (RelativeLayout) popupView
				.findViewById(R.id.rl_music_play_mode_list);
		rlSingleCycle = (RelativeLayout) popupView
				.findViewById(R.id.rl_music_play_mode_single_cycle);
		rlCirculation = (RelativeLayout) popupView
				.findViewById(R.id.rl_music_play_mode_circulation);

		rlLayoutList.add(rlSingle);
		rlLayoutList.add(rlList);
		rlLayoutList.add(rlSingleCycle);
		rlLayoutList.add(rlCirculation);
		// All rows share one handler that sets `mode` and the icon, then sends MODE with the
		// number. The popup is only dismissed, not nulled, so the next icon click shows the same
		// instance.
		for (RelativeLayout rl : rlLayoutList) {
			rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.rl_music_play_mode_circulation:
						playMode = getResources().getString(R.string.circulation);
						ivPlayMode.setBackgroundResource(R.drawable.music_circulation);
						mode = 4;
						break;
					case R.id.rl_music_play_mode_list:
						playMode = getResources().getString(R.string.list_play);
						ivPlayMode.setBackgroundResource(R.drawable.music_list);
						mode = 3;
						break;
					case R.id.rl_music_play_mode_single:
						playMode = getResources().getString(R.string.single_play);
						ivPlayMode.setBackgroundResource(R.drawable.music_single);
						mode = 1;
						break;
					case R.id.rl_music_play_mode_single_cycle:
						playMode = getResources().getString(R.string.single_cycle);
						ivPlayMode.setBackgroundResource(R.drawable.music_single_cycle);
						mode = 2;
						break;

					default:
						break;
					}
					// A click on an unlisted view falls to default and resends the current `mode`
					// unchanged.
					String strCmd = "*HA*" + Constants.UID + "*"
							+ Constants.IMEI + "*MP3*"
							+ currentDeviceBean.getAreaID()
							+ "*MODE*" + mode + "#";
					SmartComm.getInstance().sendMsg(strCmd);
					mPopupWindow.dismiss();

					activity.showToast(playMode);
				}
			});
		}
	}

	/**
	 * Dismissing and nulling forces `initPopupWindow` to run on the next icon click.
	 */
	protected void closePopupWindow() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * QUERY carries an empty argument; its 8-field reply is parsed in handler case 0.
	 */
	private void getPlayState() {
		String strCmd = "*HA*" + Constants.UID + "*" + Constants.IMEI
				+ "*MP3*" + currentDeviceBean.getAreaID() + "*QUERY*" + "#";
		SmartComm.getInstance().sendMsg(strCmd);
	}

	/**
	 * Style 1 tries cached JSON, then the local file, then HTTP. Style 2 tries the file, then
	 * cached JSON, then a device download. Any other style loads nothing. The cache key uses the
	 * device id only; the file name uses area and device.
	 */
	private void getMusicList() {
		SharedPreferences settings = activity.getSharedPreferences("music",
				Context.MODE_PRIVATE);
		htmlContent = settings.getString(
				"music_" + currentDeviceBean.getDeviceID(), "");
		Log.e(TAG, "本地音乐列表" + "  htmlContent:" + htmlContent);
		File file = new File(activity.getFilesDir() + "/music_"
				+ currentDeviceBean.getAreaID() + "_"
				+ currentDeviceBean.getDeviceID());
		if (Constants.LINK_STYLE == 1) {
			// Cached text containing "empty" anywhere counts as having no list.
			if (!TextUtils.isEmpty(htmlContent)
					&& !htmlContent.contains("empty")) {
				handler.sendEmptyMessage(100);
			} else if (file.exists()) {
				readLocalMusicFile();
			} else {
				getHostMusicList();
			}
		} else if (Constants.LINK_STYLE == 2) {
			if (file.exists()) {
				readLocalMusicFile();
			} else if (!TextUtils.isEmpty(htmlContent)
					&& !htmlContent.contains("empty")) {
				handler.sendEmptyMessage(100);
			} else {
				SmartComm.getInstance().downloadMusicDir(
						"music_" + currentDeviceBean.getAreaID() + "_"
								+ currentDeviceBean.getDeviceID(),
						currentDeviceBean.getAreaID(),
						currentDeviceBean.getDeviceID());
			}

		}
	}

	/**
	 * Index of the highlighted song; -1 until a click or a matching query reply sets it.
	 */
	public int pos = -1;

	private void getHostMusicList() {
		new Thread(runGetMusic).start();
	}

	/**
	 * Runs on its own thread. Primary CGI first, then a fallback CGI. A non-empty result without
	 * "empty" is cached under "music_<deviceId>" and signalled with 100; otherwise 101.
	 */
	Runnable runGetMusic = new Runnable() {
		@Override
		public void run() {
			String serverIP = Constants.FTP;
			if (serverIP == null || serverIP == "") {
				// Toasts need the main looper, so the failure message is posted there from this
				// worker thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity,
								R.string.get_music_list_failed_login_to_try_again,
								Toast.LENGTH_SHORT).show();
						Log.i("NetService", getString(R.string.get_music_list_failed_login_to_try_again));
					}
				});

			} else {
				String strUrl = "http://" + serverIP
						+ ":8088/cgi-bin/main.cgi?cmd=musicget&devid="
						+ currentDeviceBean.getDeviceID();
				htmlContent = HttpUtil.geturl(strUrl);
				Log.d("zzz", "strUrl:" + strUrl + "\n content:" + htmlContent
						+ "\n length = " + htmlContent.length());
				// Only short replies trigger the fallback: "empty" (5 chars) does, but a 40-char
				// body containing "error" is kept as is.
				if ((htmlContent.contains("error") || htmlContent
						.contains("empty")) && htmlContent.length() < 25) {
					strUrl = "http://" + serverIP + ":8088/cgi-bin/getMusic.cgi";
					htmlContent = HttpUtil.geturl(strUrl);
				}

				Log.d("zzz", "strUrl:" + strUrl + "\n content:" + htmlContent);
				if (htmlContent == null || htmlContent.contains("empty")
						|| htmlContent.equals("")) {
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
				} else {
					SharedPreferences settings = activity.getSharedPreferences(
							"music", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(
							"music_" + currentDeviceBean.getDeviceID(),
							htmlContent);
					// `commit` writes synchronously, which is acceptable here since this runs off
					// the main thread.
					editor.commit();
					Message msg = new Message();
					msg.what = 100;
					handler.sendMessage(msg);
					Log.d("zzz", "music");
				}

			}
		}
	};

	/**
	 * File reading stays off the main thread. A missing or empty file posts nothing, so the
	 * current list stays on screen.
	 */
	private void readLocalMusicFile() {
		new Thread() {
			@Override
			public void run() {
				ArrayList<MusicBean> musicList = getLocalMusicList();
				if (musicList.size() > 0) {
					Message message = handler.obtainMessage(1, musicList);
					message.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * A missing file is caught and yields an empty list. Each non-empty line becomes one song
	 * named by the text after its first space, so "12 My Song" gives "My Song"; a line with no
	 * space keeps the whole line because `indexOf` returns -1.
	 */
	public ArrayList<MusicBean> getLocalMusicList() {
		ArrayList<MusicBean> list = new ArrayList<MusicBean>();
		FileInputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		try {
			inputStream = new FileInputStream(activity.getFilesDir()
					+ "/music_" + currentDeviceBean.getAreaID() + "_"
					+ currentDeviceBean.getDeviceID());
			inputStreamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(inputStreamReader);

			String buf = null;
			while ((buf = reader.readLine()) != null) {
				Log.i("MusicActivity", "buf = " + buf);
				if (buf.length() > 0) {
					String musicName = buf.substring(buf.trim().indexOf(" ") + 1);
					Log.i("MusicActivity", "音乐名 =" + musicName);
					MusicBean mb = new MusicBean();
					mb.setMusicName(musicName);
					list.add(mb);
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (inputStreamReader != null) {
					inputStreamReader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Expects {"music":[{"name":...},...]}. `musics` is cleared before parsing and exceptions are
	 * only printed, so a failure midway leaves only the entries added so far.
	 */
	public void readMusicJson(String str_json) {
		try {
			if (musics == null) {
				musics = new ArrayList<MusicBean>();
			} else {
				musics.clear();
			}
			JSONObject json_obj = new JSONObject(str_json);
			JSONArray arrMusic = json_obj.getJSONArray("music");
			if (arrMusic != null) {
				for (int i = 0; i < arrMusic.length(); i++) {
					JSONObject objItem = arrMusic.getJSONObject(i);
					if (objItem != null) {
						String name = objItem.getString("name");
						if (name == null) {
							continue;
						}
						MusicBean mb = new MusicBean();
						mb.setMusicName(name);
						musics.add(mb);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
