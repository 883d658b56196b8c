/*
 * Lists the locally saved recordings, with a header row for switching between all, original and
 * edited videos. Loading runs as a chain. VideoScanTask collects the folders, ScanPickerTask scans
 * them into buckets, and LoadVideosTask builds the items on a new thread. applyFilter then fills
 * shownVideos, and UpdateAdapterTask binds the adapter. allVideos holds every item, shownVideos
 * the filtered rows newest first behind a header placeholder, and filterCounts the per-category
 * counts. A local receiver registered in onCreate applies add, delete and storage events once
 * loading has started.
 */
package com.DRABEVAN.screenrecorder.screen.recording.main.videos;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.DRABEVAN.screenrecorder.screen.recording.BaseFragment;
import com.DRABEVAN.screenrecorder.screen.recording.R;
import com.DRABEVAN.screenrecorder.screen.recording.report.category.EventReporter;
import com.DRABEVAN.screenrecorder.screen.recording.ui.DuEmptyView;
import com.DRABEVAN.screenrecorder.screen.recording.ui.FontTextView;
import com.DRABEVAN.screenrecorder.screen.recording.util.Logger;
import com.DRABEVAN.screenrecorder.screen.recording.util.task.TaskExecutor;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.RecordMasterDir;
import com.DRABEVAN.screenrecorder.screen.recording.main.utils.VideoFileUtils;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaBucket;
import com.DRABEVAN.screenrecorder.screen.recording.main.picture.picker.model.MediaItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoListFragment extends BaseFragment {

	static final String TAG = VideoListFragment.class.getSimpleName();

	/**
	 * Every loaded video, whatever the filter. The counts and shownVideos are rebuilt from it.
	 */
	ArrayList<VideoItem> allVideos = new ArrayList<>();
	/**
	 * The adapter's rows: index 0 is a blank header placeholder, followed by the matching videos,
	 * newest first.
	 */
	ArrayList<VideoItem> shownVideos = new ArrayList<>();
	/**
	 * Holds exactly three entries after buildFilterCounts, in the order ALL, ORIGIN, EDIT.
	 */
	ArrayList<FilterItem> filterCounts = new ArrayList<>();

	LayoutInflater inflater;

	View rootview;

	private View loadingView;
	RecyclerView recyclerView;

    VideoAdapter adapter;

	RenameVideoDialog renameDialog;

	/**
	 * Set when the first load thread starts. It blocks a second load and lets the receiver act.
	 */
	boolean loadStarted;

	private DuEmptyView emptyView;

	private FontTextView spaceText;

    /**
     * The current filter. LoadVideosTask reapplies it, so it carries over into the first load.
     */
    FilterType filter = FilterType.ALL;

	private BroadcastReceiver receiver = new VideoActionReceiver(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The view is inflated and loading started only once per fragment instance; later calls
		// reuse rootview.
		if (rootview == null) {
			rootview = inflater.inflate(
					R.layout.durec_local_video_fragment,
					null);
			initViews();
			loadVideos();
		}
		// A reused root may still be attached to an old container, and Android throws when a view
		// that has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		return rootview;
	}

	private void initViews() {
	    inflater = LayoutInflater.from(getContext());
		loadingView = rootview.findViewById(R.id.durec_local_video_loading_view);
		recyclerView = (RecyclerView) rootview
				.findViewById(R.id.durec_local_video_recycle_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		spaceText = (FontTextView) rootview.findViewById(R.id.durec_local_space);
	}

	private void loadVideos() {
		// The spinner stays up until UpdateAdapterTask switches to NORMAL or HALF_EMPTY.
		updateState(ViewState.LOADING);
		TaskExecutor.execute(new VideoScanTask(this));
		updateStorageInfo();
	}

	void scanPickerFolders(ArrayList paths) {
		TaskExecutor.post(new ScanPickerTask(this, paths));
	}

	void loadVideoList(List buckets) {
		// Only the first call starts a load, and later bucket results are ignored. The flag is set
		// right after the thread starts.
		if (!loadStarted) {
			new Thread(new LoadVideosTask(this, buckets)).start();
			loadStarted = true;
		}
	}

	/**
	 * Null buckets leave allVideos unchanged. Otherwise the list is cleared and rebuilt bucket by
	 * bucket, and files that give a null item are skipped.
	 */
	void buildVideoItems(List buckets) {
		if (buckets != null) {
			allVideos.clear();
			VideoItem item = null;
			for (MediaBucket bucket : (List<MediaBucket>) buckets) {
				for (MediaItem mediaItem : (List<MediaItem>) bucket.getItems()) {
					item = createVideoItem(mediaItem.getPath(), bucket.getBucketName());
					if (item != null) {
						allVideos.add(item);
					}
				}
			}
		}
	}

	/**
	 * Returns null when VideoFileUtils cannot load the file. The category comes from the bucket
	 * name or, if that is empty, from the file's parent folder name, and it is "" when there is no
	 * parent.
	 */
	VideoItem createVideoItem(String videoPath, String bucketName) {
		File file = new File(videoPath);
		LocalVideo localVideo = VideoFileUtils.loadLocalVideo(file);
		VideoItem item = null;
		if (localVideo != null) {
			item = new VideoItem(this);
            item.localPath = videoPath;
			item.title = localVideo.getSimpleTitle();
			item.durationMs = localVideo.getDurationMs();
			item.size = localVideo.getSize();
			item.gamePkg = localVideo.getVideoHeight();
			item.gameName = localVideo.getVideoHeight();
			item.date = localVideo.getDate();

            if (TextUtils.isEmpty(bucketName)) {
                bucketName = file.getParentFile() == null ? "" : file.getParentFile().getName();
            }

            // The name is compared with File.separator in front of it. With "/" as the separator,
            // a folder named recordmaster gives ORIGIN and VideoEdit gives EDIT, and any other
            // name leaves status unchanged.
            if (TextUtils.equals(File.separator + bucketName, "/recordmaster")) {
                item.status = FilterType.ORIGIN;
            } else if (TextUtils.equals(File.separator + bucketName, "/VideoEdit")) {
                item.status = FilterType.EDIT;
            }
		}
		return item;
	}

	/**
	 * Rebuilds the three counts from allVideos. ALL is the original count plus the edited count,
	 * so items with neither status are not counted. For example, 3 originals and 2 edits give ALL
	 * 5, ORIGIN 3 and EDIT 2.
	 */
	final void buildFilterCounts() {
        filterCounts.clear();
        int originCount = 0;
        int editCount = 0;
        for (VideoItem item : allVideos) {
            if (item.status == FilterType.ORIGIN) {
                originCount++;
            } else if (item.status == FilterType.EDIT) {
                editCount++;
            }
        }
        FilterItem fi = new FilterItem(this);
        fi.type = FilterType.ALL;
        fi.count = originCount + editCount;
        fi.order = 1;
        filterCounts.add(fi);
        fi = new FilterItem(this);
        fi.type = FilterType.ORIGIN;
        fi.count = originCount;
        fi.order = 2;
        filterCounts.add(fi);
        fi = new FilterItem(this);
        fi.type = FilterType.EDIT;
        fi.count = editCount;
        fi.order = 3;
        filterCounts.add(fi);
    }

	/**
	 * The blank VideoItem only holds position 0, which VideoAdapter always draws as the header.
	 */
	final void addHeader() {
        shownVideos.add(0, new VideoItem(this));
    }

	/**
	 * Rebuilds shownVideos from allVideos for the given filter and remembers that filter. With ALL
	 * every item is kept; otherwise only items whose status equals the filter.
	 */
	void applyFilter(FilterType filter) {
        shownVideos.clear();
        this.filter = filter;
        for (VideoItem item : allVideos) {
            if (filter == FilterType.ALL) {
                shownVideos.add(item);
            } else {
                if (item.status == filter) {
                    shownVideos.add(item);
                }
            }
        }
        java.util.Comparator comparator = new VideoItemComparator(this);
        // Sorting comes before addHeader so the blank placeholder is not sorted in among the
        // videos and stays at index 0.
        Collections.sort(shownVideos, comparator);
        addHeader();
        // Adapter work goes through TaskExecutor.post because this method also runs on the thread
        // LoadVideosTask starts.
        refreshAdapter();
    }

	/**
	 * LOADING shows only the spinner, NORMAL only the list, HALF_EMPTY the list and the empty
	 * view, and EMPTY only the empty view.
	 */
	void updateState(ViewState state) {
		loadingView.setVisibility(state == ViewState.LOADING ? View.VISIBLE : View.GONE);
		recyclerView.setVisibility(state == ViewState.NORMAL ||
				state == ViewState.HALF_EMPTY ? View.VISIBLE: View.GONE);
		showEmpty(state == ViewState.EMPTY || state == ViewState.HALF_EMPTY);
	}

	/**
	 * The empty view sits in a ViewStub that is inflated on the first show. A ViewStub cannot be
	 * inflated twice, so later shows only change its visibility.
	 */
	private void showEmpty(boolean show) {
		if (show) {
			if (emptyView == null) {
				emptyView = (DuEmptyView) ((ViewStub) rootview.findViewById(R.id.durec_local_video_empty_view))
						.inflate();
				emptyView.setIcon(R.drawable.durec_no_video_icon);
				emptyView.setMessage(R.string.durec_local_video_empty_prompt);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	private void refreshAdapter() {
        TaskExecutor.post(new UpdateAdapterTask(this));
    }

	/**
	 * Removes the video from allVideos by path and rebuilds the counts. It then removes the
	 * visible row and rebinds the header for its new count. When only the header is left, the
	 * empty view is shown.
	 */
	void removeVideo(String filePath) {
		VideoItem delitem = null;
		for (VideoItem item : allVideos) {
			if (TextUtils.equals(filePath, item.localPath)) {
				delitem = item;
				break;
			}
		}
		if (delitem != null) {
			allVideos.remove(delitem);
		}
        buildFilterCounts();
		int delIndex = -1;
		for (int i = 0; i < shownVideos.size(); i++) {
			if (TextUtils.equals(filePath, ((VideoItem)shownVideos.get(i)).localPath)) {
				delIndex = i;
				break;
			}
		}
		if (delIndex != -1) {
			shownVideos.remove(delIndex);
			// Row 0 is the header, whose count has just changed.
			adapter.notifyItemChanged(0);
			adapter.notifyItemRemoved(delIndex);
		}
		if (shownVideos.size() == 1) {
			updateState(ViewState.HALF_EMPTY);
		}
		updateStorageInfo();
	}

	/**
	 * One dialog is reused. Each call sets the video's title and a new listener bound to this
	 * video.
	 */
	void showRenameDialog(VideoItem video) {
		if (renameDialog == null) {
			renameDialog = new RenameVideoDialog(
					getActivity());
		}
		renameDialog.setName(video.title);
		renameDialog.setCallback(new RenameDialogListener(this, video));
		renameDialog.show();
	}

	// Returns 0 when renamed or unchanged, 1 when the rename failed, 2 when the name is already taken.
	public synchronized int renameVideo(String videoPath,
	                                           String newName) {
		Logger.debug(TAG,"renameVideo " + videoPath + " to " + newName);
		File file = new File(videoPath);
		// Renaming to the current name, for example "clip" for clip.mp4, returns 0 without
		// touching the file.
		if(TextUtils.equals(file.getName(), newName + ".mp4")){
			return 0;
		}else {
			// The new file stays in the same folder and always gets the .mp4 extension.
			String newPath = file.getParent() + File.separator + newName + ".mp4";

			// The clash check covers the paths held in shownVideos.
			if(containsPath(newPath)){
				return 2;
			}else {
				if (VideoFileUtils.renameVideo(videoPath, newPath)) {
                    // After the file is renamed, the matching visible row takes the new title and
                    // path and is redrawn. If no visible row holds the old path, the result is 1.
                    int index = indexOfPath(videoPath);
                    if (index != -1) {
                        VideoItem item = shownVideos.get(index);
                        if (item != null) {
                            item.title = newName;
                            item.localPath = newPath;
                            adapter.notifyItemChanged(index);
                            return 0;
                        }
                    }
				}
				return 1;
			}
		}
	}

	/**
	 * Linear search of shownVideos by path; returns -1 when the path is absent.
	 */
	private int indexOfPath(String path) {
	    for (int i = 0; i < shownVideos.size(); i++) {
	        if (TextUtils.equals(shownVideos.get(i).localPath, path)) {
	            return i;
            }
        }
	    return -1;
    }

	/**
	 * Returns false for a null or empty list.
	 */
	private boolean containsPath(String newPath) {
		if (shownVideos != null && shownVideos.size() != 0) {
			for (VideoItem item: shownVideos) {
				if (newPath.equals(item.localPath)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Reads the free and total bytes of the recording root and shows both in GiB with two
	 * decimals. For example, 5368709120 free bytes divided by 1024 three times gives 5.00.
	 */
	final void updateStorageInfo() {
		File recordRoot = new File(RecordMasterDir.getRecordMasterRoot());
		double freeSpace = recordRoot.getFreeSpace();
		double totalSoace = recordRoot.getTotalSpace();

		double freeGb = (double) (freeSpace / 1024 / 1024 / 1024);
		double totalGb = (double) (totalSoace / 1024 / 1024 / 1024);
		Logger.debug(TAG,"free space:" + freeGb + ",total space:" + totalGb);
		DecimalFormat df = new DecimalFormat("0.00");
		String freeStr = df.format(freeGb);
		String totalStr = df.format(totalGb);
		spaceText.setText(getString(R.string.durec_store_space, new Object[]{freeStr,
				totalStr}));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.VIDEO_CREATED");
		intentFilter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.DELETE_VIDEO");
        intentFilter.addAction("com.DRABEVAN.screenrecorder.screen.recording.action.SAVE_LOCATION_CHANGED");
		// Registered here and unregistered in onDestroy, so broadcasts still arrive while the view
		// is not created; the receiver itself ignores them until loadStarted is set.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
	}

	/**
	 * Adds nothing until the adapter and views exist. Otherwise the item is built on a new thread
	 * by AddVideoTask.
	 */
	void addVideoAsync(String videoPath) {
		if (adapter == null || recyclerView == null || loadingView == null ||
				spaceText == null) {
			return;
		}
		new Thread(new AddVideoTask(this, videoPath)).start();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		super.onDestroy();
	}

    @Override
    public String getPageName() {
        return "本地视屏页面";
    }

	final void reportVideoClick() {
		// Each report method sends one fixed event id under the local_details category.
		EventReporter.getInstance().reportEvent("local_details", "video_click", null);
	}

	final void reportShare() {
		EventReporter.getInstance().reportEvent("local_details", "share", null);
	}

	final void reportDelete() {
		EventReporter.getInstance().reportEvent("local_details", "local_delete", null);
	}

	final void reportRename() {
		EventReporter.getInstance().reportEvent("local_details", "rename", null);
	}

	final void reportRenameConfirm() {
		EventReporter.getInstance().reportEvent("local_details", "rename_confirm", null);
	}

	final void reportTrimEnter() {
		EventReporter.getInstance().reportEvent("local_details", "trim_enter", "local");
	}

	void reportEvent(String eventId) {
		// The filter popup uses this with the event id for the chosen category.
		EventReporter.getInstance().reportEvent("local_details", eventId, null);
	}

}
