/*
 * Full-screen MIDP canvas that plays one video through the shared VideoPlayer and draws its
 * overlays a quarter turn rotated, rendering text and bars into offscreen images and copying them
 * with transform 5 (TRANS_ROT90). The player calls back into it: onOpened sizes the picture from
 * the area worked out in onCreate and starts playback, onStarted hands over the display rectangle,
 * and onError or onEndOfMedia end playback through stopPlayback. paint picks one of three screens
 * from playFailed and player.isReady(): a failure message, a buffering bar driven by
 * bufferPercent, or the progress bar, prompt and control row. Keys toggle pause or leave, and
 * stopPlayback acts only once until onCreate clears stopped again.
 */
package unnamed;

import com.fw.j2me.CntMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 视频播放画面
 * @see unnamed.VideoPlayer
 */
public final class VideoCanvas extends Canvas implements NavigatorPage, PlaybackControl {
	/**
	 * 控制区域的宽度
	 */
	private static final int controlWidth;
	/**
	 * 小字号字体
	 */
    private static final Font smallFont;
    /**
     * 小字号字体的高度
     */
    private static final int fontHeight;
    /**
     * 画布宽度
     */
	private int canvasWidth;
	/**
	 * 画布高度
	 */
	private int canvasHeight;
	/**
	 * 画面形状区域的宽度
	 */
	private int areaWidth;
	/**
	 * 画面形状区域的高度
	 */
	private int areaHeight;
	/**
	 * 画面形状区域的左边距
	 */
	private int marginX;
	/**
	 * 画面形状区域的上边距
	 */
	private int marginY;
	/**
	 * 播放画面的左上角位置
	 */
	private int videoX, videoY;
	/**
	 * 播放画面的宽度
	 */
	private int videoWidth;
	/**
	 * 播放画面的高度
	 */
	private int videoHeight;
	/**
	 * 刷新进度线程
	 */
	private ProgressRepaintThread repaintThread;
	/**
	 * 数字图像 /0.png 到 /8.png
	 */
	private Image[] digitImages;
	/**
	 * 播放的开始时间
	 */
    private long startTime;
    /**
     * 缓冲完成的百分比
     */
    private double bufferPercent;
    /**
     * Back icon, drawn 18 pixels from the right and 19 above the bottom on every screen.
     */
    private Image backImage;

    /**
     * Shown while playing; playImage is shown while paused.
     */
    private Image pauseImage;

    private Image playImage;

    /**
     * The three upload images make the buffering bar: background, fill clipped to bufferPercent,
     * and a focus marker at the fill's end.
     */
    private Image uploadBgImage;

    private Image uploadBarImage;

    private Image uploadFocusImage;
    /**
     * 背景
     */
	private Image playBgImage;
	/**
	 * 进度条背景
	 */
	private Image slotImage;

    /**
     * Filled part of the progress bar, drawn over slotImage with the same end caps.
     */
    private Image progressImage;
    /**
     * 进度条位置点
     */
    private Image progressDotImage;
    /**
     * Guards the check and set of stopped in stopPlayback.
     */
    private Object lock = new Object();
    /**
     * 播放状态，true已停止
     */
    private boolean stopped;
    /**
     * 暂停状态
     */
    private boolean paused;
    /**
     * 播放器
     */
    private VideoPlayer player = VideoPlayer.getInstance();
    /**
     * 视频
     */
	private VideoInfo video;
	/**
	 * 播放是否已开始
	 */
	private boolean playStarted;
	/**
	 * 播放是否已失败
	 */
	private boolean playFailed;
	/**
	 * 播放画面排版是否已完成
	 */
	private boolean layoutReady;
	/**
	 * 画笔
	 */
	private Graphics canvasGraphics;
	
	static {
		//初始化小字号字体
	    smallFont = Font.getFont(0, 0, 8);
	    fontHeight = smallFont.getHeight();
	    // One font height for the rotated time text, 7 for the bar width drawn by drawProgressBar,
	    // and 8 more pixels; a 14-pixel font gives 29.
	    controlWidth = fontHeight + 7 + 8;
	}

	public VideoCanvas() {
		// Resetting and registering first makes the shared player's callbacks reach this canvas.
		player.reset();
		player.setListener(this);
		// An IOException skips the remaining loads and leaves those fields null; the catch blocks
		// in paint then absorb the failures.
		try {
			//加载资源
			backImage = Image.createImage("/back.png");

			pauseImage = Image.createImage("/pause.png");

			playImage = Image.createImage("/play.png");

			playBgImage = Image.createImage("/playbg.png");
			slotImage = Image.createImage("/slot.png");

			progressImage = Image.createImage("/progress.png");

			progressDotImage = Image.createImage("/progressdot.png");
			digitImages = new Image[9];
			for (int i = 0; i < 9; i++) {
				digitImages[i] = Image.createImage(new StringBuffer().append("/").append(i).append(".png").toString());
			}

			uploadBgImage = Image.createImage("/uploadProgressBg.png");
			uploadBarImage = Image.createImage("/uploadProgressBar.png");
			uploadFocusImage = Image.createImage("/uploadProgressFocus.png");
		} catch (IOException e) {
		}
		setFullScreenMode(true);
		CntMidlet.getInstance().getDisplay().setCurrent(this);
	}
	/**
	 * 绘制画面
	 */
	public final void paint(Graphics g) {
		try {
			// Kept in a field because drawControls and drawProgressBar draw through it, so they
			// are called only from paint.
			canvasGraphics = g;
			//绘制背景
			canvasGraphics.drawImage(playBgImage, 0, 0, 0);
			//处理播放失败的情况
			if (playFailed) {
				// The text is drawn into an offscreen image over a matching piece of background,
				// then copied rotated and centred on the screen.
				try {
					final Font playFailFont = Font.getFont(0, 0, 8);
					final String playFail = Resources.strings.getString("playfail");
					final int stringHeight = playFailFont.getHeight();
					final int stringWidth = playFailFont.stringWidth(playFail);
					final Image img = Image.createImage(stringWidth, stringHeight);
					final Graphics imgGraphics = img.getGraphics();
					imgGraphics.setColor(0xFFFFFF);
					imgGraphics.setFont(playFailFont);
					// The source region is stringHeight wide and stringWidth tall, so after the
					// rotation it exactly fills the stringWidth by stringHeight image.
					imgGraphics.drawRegion(playBgImage,
		                    (canvasWidth - stringHeight) / 2,
		                    (canvasHeight - stringWidth) / 2, stringHeight,
		                    stringWidth, 5, 0, 0, 0);
					imgGraphics.drawString(playFail, 0, 0, 0);
					canvasGraphics.drawRegion(img, 0, 0, stringWidth,
		                    stringHeight, 5, (canvasWidth - stringHeight) / 2,
		                    (canvasHeight - stringWidth) / 2, 0);
					canvasGraphics.drawImage(backImage, canvasWidth - backImage.getWidth() - 18,
		                    canvasHeight - 19, 0);
					// Returning here skips progress and controls; only the back icon is drawn.
					return;
				} catch (Exception e) {
					return;
				}
			}
			//播放器还没有预缓冲好的情况，绘制缓冲进度
			if (!player.isReady()) {
				try {
					final Font waitFont = Font.getFont(0, 0, 8);
					final String waitString = StringUtil.replace(
                    Resources.strings.getString("playBuffering"),"%1",
                    new StringBuffer().append("")
                    .append((int) bufferPercent).toString());
					// width and height name the sizes as seen on screen after rotation, so the
					// image is created as height by width: at least as wide as the bar background,
					// and two font heights plus its height tall.
					int width = uploadBgImage.getHeight()
	 	               + (waitFont.getHeight() << 1);
					int height = waitFont.stringWidth(waitString);
					if (height < uploadBgImage.getWidth())
						height = uploadBgImage.getWidth();
					final Image img = Image.createImage(height, width);
					final Graphics imgGraphics = img.getGraphics();
					imgGraphics.setColor(0xFFFFFF);
					imgGraphics.setFont(waitFont);
					imgGraphics.drawRegion(playBgImage,
					                (canvasWidth - width) / 2,
					                (canvasHeight - height) / 2, width, height, 5, 0, 0, 0);
					imgGraphics.drawString(waitString,
					                (height - waitFont.stringWidth(waitString)) / 2, 0, 0);
					// With an image 120 wide and a background 100 wide, x is 10; y places the bar
					// below the two text rows.
					int x = height - uploadBgImage.getWidth() >> 1;
					int y = waitFont.getHeight() << 1;
					int barHeight = uploadBarImage.getWidth();
					imgGraphics.drawImage(this.uploadBgImage, x, y, 0);
	                x += uploadBgImage.getWidth() - uploadBarImage.getWidth() >> 1;
	                // The clip shows only bufferPercent of the bar: a 100-pixel bar at 40 percent
	                // shows 40 pixels, and the focus marker is centred at that edge.
	                imgGraphics.setClip(x, 0, (int) ((double) (barHeight) * bufferPercent / 100D), width);
	                imgGraphics.drawImage(this.uploadBarImage, x,
	                                y + (uploadBgImage.getHeight() - uploadBarImage.getHeight() >> 1), 0);
	                // The clip is restored so the focus marker can extend past the filled part.
	                imgGraphics.setClip(0, 0, height, width);
	                imgGraphics.drawImage(uploadFocusImage, x + (int) ((double) (barHeight) * bufferPercent / 100D) - (uploadFocusImage.getWidth() >> 1),
	                                y + (uploadBgImage.getHeight() - uploadFocusImage.getHeight() >> 1), 0);
	                canvasGraphics.drawRegion(img, 0, 0, height, width, 5, (canvasWidth - width) / 2, (canvasHeight - height) / 2, 0);
	                canvasGraphics.drawImage(backImage, canvasWidth - backImage.getWidth() - 18,
	                                canvasHeight - 19, 0);
					return;
				} catch (Exception e) {
					return;
				}
			}
			//播放器已启动的情况，绘制进度条、暂停播放等控制按钮和播放时间
			try {
				//绘制进度条背景
				canvasGraphics.drawRegion(playBgImage, 0, 0, controlWidth + marginX, canvasHeight - 19 - marginY, 0, 0, 0, 0);
                // The 7-pixel bar sits 6 pixels left of the picture.
                final int x = videoX - 7 - 6;
                long bufferedEndTime = player.getEndPosition();
                long totalDuration = player.getDuration();
                // Falls back to the video's listed duration when the player does not report one.
                // A zero or negative total gives an empty bar rather than a division by zero.
                if (totalDuration <= 0)
                    totalDuration = StringUtil.parseTime(video.getDuration());
                // Clamping keeps the bar and its dot inside the slot when the end position is
                // beyond the total.
                if (bufferedEndTime > totalDuration)
                    bufferedEndTime = totalDuration;
                // The end position is scaled in long arithmetic to videoHeight: 30000 of 120000
                // with a 240-pixel picture gives 60.
                final int height = totalDuration <= 0 ? 0 : (int) (bufferedEndTime * (long) videoHeight / totalDuration);
                //绘制进度条，总长度和当前进度
                drawProgressBar(slotImage, x, videoY, videoHeight);
                drawProgressBar(progressImage, x, videoY, height);
                //绘制进度条滑块
                canvasGraphics.drawImage(progressDotImage, x + (slotImage.getWidth() - progressDotImage.getWidth()) / 2, videoY + height - (progressDotImage.getHeight() / 2), 0);
                //绘制时间
                final String playTime = (new StringBuffer())
                                .append(StringUtil.formatTime(bufferedEndTime))
                                .append("/")
                                .append(StringUtil.formatTime(totalDuration))
                                .toString();
                final Image img = Image.createImage(smallFont.
                                stringWidth(playTime), fontHeight);
                final Graphics imgGraphics = img.getGraphics();
                // The rotated time image is fontHeight wide and ends one pixel left of the bar,
                // its far end level with the bottom of the picture.
                imgGraphics.drawRegion(playBgImage,
                                x - 1 - fontHeight,
                                videoY + videoHeight - img.getWidth(),
                                img.getHeight(), img.getWidth(), 5, 0, 0, 0);
                imgGraphics.setFont(smallFont);
                imgGraphics.setColor(0xFFFFFF);
                imgGraphics.drawString(playTime, 0, 0, 0);
                canvasGraphics.drawRegion(img, 0, 0, img.getWidth(),
                                img.getHeight(),
                                5,
                                x - 1 - fontHeight,
                                videoY + videoHeight - img.getWidth(),
                                0);
            } catch (Exception exception) {
            }
			// Each section has its own catch, so a failure in one still lets the later ones draw.
			try {
				//绘制提示信息
				final String prompt = Resources.strings.getString(paused ? "player_paused" : "player_buffering");
                // Whenever not paused the buffering prompt is shown, centred over the picture.
                final Image img = Image.createImage(
                                smallFont.stringWidth(prompt),
                                fontHeight);
                final Graphics imgGraphics = img.getGraphics();
                imgGraphics.drawRegion(playBgImage,
                                videoX
                                + ((videoWidth - img.getHeight()) >> 1),
                                videoY
                                + ((videoHeight - img.getWidth()) >> 1),
                                img.getHeight(), img.getWidth(), 5, 0, 0, 0);
                imgGraphics.setFont(smallFont);
                imgGraphics.setColor(0xFFFFFF);
                imgGraphics.drawString(prompt, 0, 0, 0);
                canvasGraphics.drawRegion(img, 0, 0, img.getWidth(),
                                img.getHeight(),
                                5,
                                videoX
                                + ((videoWidth - img.getHeight()) >> 1),
                                videoY
                                + ((videoHeight - img.getWidth()) >> 1),
                                0);
            } catch (Exception e) {
            }
			try {
				//绘制控制按钮
                drawControls();
            } catch (Exception controlsError) {
            }
        } catch (RuntimeException paintError) {
        }
	}

	/**
	 * Repaints everything below the picture from the background, then draws the back icon, three
	 * dots on the left and the play or pause icon.
	 */
	private void drawControls() {
        canvasGraphics.drawRegion(playBgImage,
                        0, videoY + videoHeight,
                        playBgImage.getWidth(),
                        playBgImage.getHeight() - videoY - videoHeight,
                        0, 0, videoY + videoHeight, 0);
        int x = canvasWidth - backImage.getWidth()
                        - 18;
        int y = canvasHeight - 19;
        canvasGraphics.drawImage(backImage, x, y, 0);
        //左侧的三个圆点
        x = 18 + (backImage.getWidth() >> 1) - 2;
        // The 4-pixel dots are 7 apart, the middle one centred on the back icon's height, and 18
        // pixels from the left to mirror the back icon.
        int dotY = y + (backImage.getHeight() >> 1) - 7 - 2;
        canvasGraphics.setColor(0xffffff);
        for (int i = 0; i < 3; i++) {
            canvasGraphics.fillArc(x, dotY, 4, 4, 0, 360);
            dotY += 7;
        }

        // Anchor 17 is HCENTER | TOP, so the icon is centred on the screen's mid line.
        canvasGraphics.drawImage(paused ? playImage : pauseImage,
                        canvasWidth / 2,
                        y, 17);
    }

	/**
	 * Draws a 7-pixel-wide bar keeping 3-pixel end caps; heights up to 7 split the image's top and
	 * bottom rows, longer ones add a middle copied unscaled from source row 3, so the image needs
	 * at least height - 3 rows.
	 */
	private void drawProgressBar(Image image, int x, int y, int height) {
		// A zero height, as for no progress, draws nothing.
		if (height == 0)
			return;
		int halfHeight = height / 2;
		// Height 1 gives halfHeight 0 and one row; height 5 takes the top 2 and bottom 3 rows;
		// height 20 draws caps at y and y + 17 with 14 middle rows.
		if (halfHeight == 0) {
			canvasGraphics.drawRegion(image, 0, 0, 7, 1, 0, x, y, 0);
			return;
		} else if (halfHeight <= 3) {
			canvasGraphics.drawRegion(image, 0, 0, 7, halfHeight, 0, x, y, 0);
			canvasGraphics.drawRegion(image, 0,
			                image.getHeight() - (height - halfHeight), 7, height - halfHeight, 0, x, y + halfHeight, 0);
			return;
		} else {
			canvasGraphics.drawRegion(image, 0, 0, 7, 3, 0, x, y, 0);
			canvasGraphics.drawRegion(image, 0,
			                image.getHeight() - 3, 7, 3, 0, x, (y + height) - 3, 0);
			canvasGraphics.drawRegion(image, 0,
			                3, 7, height - 3 - 3, 0, x, y + 3, 0);
			return;
		}
	}
	/**
	 * 开始播放
	 * @param video 视频信息
	 */
	public final void play(VideoInfo video) {
		Resources.player.setSelectedVideo(video);
		Resources.player.requestRelatedVideos();
		String mediaURL = video.getUrl();
		this.video = video;
		// Clearing the flags returns paint to the buffering screen and makes an early error count
		// as a failed start.
		playStarted = false;
		layoutReady = false;
		playFailed = false;
		player.open(mediaURL);
	}
	/**
	 * 停止播放
	 * @param returnToMenu 是否回到主菜单
	 * @param playbackError 是否发生了播放错误
	 */
	private void stopPlayback(boolean returnToMenu, boolean playbackError) {
		// The lock and the stopped flag make the body act once per playback even when called
		// again; onCreate clears stopped.
		synchronized (lock) {
            if (!stopped) {
                // The player is muted before the screen changes and closed only after every
                // branch.
                player.mute();
                stopped = true;
                if (returnToMenu) {
                	//回到主菜单
                    CntMidlet.getInstance().getDisplay().setCurrent(KeyInputCanvas.getInstance());
                    KeyInputCanvas.getInstance().flushGraphics();
                    AppGlobals.navigator.acquire(0x10000000);
                } else if (playbackError) {
                	//播放发生错误的处理
                    if (playStarted) {
                    	//播放已开始而又发生错误，回到频道选择
                        AppGlobals.navigator.acquire(0x800001A);
                        CntMidlet.getInstance().getDisplay().setCurrent(KeyInputCanvas.getInstance());
                        KeyInputCanvas.getInstance().flushGraphics();
                        MessageDialog.showMessage(9);
                        AppGlobals.navigator.acquire(0x2000000C);
                        AppGlobals.navigator.release();
                    } else {
                        playFailed = true;
                    }
                } else {
                	//回到频道选择
                    AppGlobals.navigator.acquire(0x2000000C);
                    CntMidlet.getInstance().getDisplay().setCurrent(KeyInputCanvas.getInstance());
                    KeyInputCanvas.getInstance().flushGraphics();
                    AppGlobals.navigator.release();
                }
                player.close();
            }
        }
	}

	public final void onStart() {
	}
	/**
	 * 是否支持某些事件
	 */
	public final boolean isSupported(int i) {
        // Any bit of 0x8000009 set in i counts as supported, which matches getPageId.
        if ((0x8000009 & i) != 0)
            return true;
        else
            return false;
    }

	public final int getPageId() {
        return 0x8000009;
    }

	public final boolean handleEvent(ParamMap event) {
		return false;
	}
	/**
	 * 计算画面布局并开启刷新线程
	 */
	public final void onCreate() {
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		marginY = 0;
		marginX = 0;
		// A screen wider than a 3:4 video area plus the control strip centres the area
		// horizontally; otherwise it is centred vertically.
		if ((canvasWidth - controlWidth << 2) > (canvasHeight - 19) * 3) {
			//调整左边距
			marginX = (canvasWidth - controlWidth - ((canvasHeight - 19) * 3) / 4) / 2;
		} else {
			//调整上边距
			marginY = (canvasHeight - 19 - ((canvasWidth - controlWidth << 2) / 3)) / 2;
		}
		// The area dimensions derive from the margins, so onCreate must run before
		// onOpened reads areaWidth and areaHeight.
		areaWidth = canvasWidth - controlWidth - (marginX << 1);
		areaHeight = canvasHeight - 19 - (marginY << 1);
		//播放未停止
        stopped = false;
        //开启刷新线程
        repaintThread = new ProgressRepaintThread(this);
        repaintThread.start();
        startTime = System.currentTimeMillis();
        repaint();
	}

	public final void onResume() {
	}

	public final void onStop() {
		// The thread exists only after onCreate, hence the null check.
		if (repaintThread != null) {
			repaintThread.shutdown();
		}
	}

	protected final void keyPressed(int keycode) {
		switch (keycode) {
		case -7:
			// After a failed start stopPlayback has already run and would do nothing, so the key
			// navigates directly.
			if (playFailed) {
				//中断播放
				CntMidlet.getInstance().getDisplay().setCurrent(KeyInputCanvas.getInstance());
                KeyInputCanvas.getInstance().flushGraphics();
                AppGlobals.navigator.acquire(0x10000000);
                return;
            }
			stopPlayback(true, false);
			break;
			
		case -6:
			// Stops only once the player reports a positive end position; otherwise the key is
			// ignored.
			if( player.getEndPosition() > 0)
			{
				stopPlayback( false , false );
				return;
			}
			break;
			
		case -5:
			if (paused) {
				//开始重新播放
				player.resumePlayback();
			} else {
				//暂停
				player.pausePlayback();
			}
			// The flag flips after the player call, and the repaint swaps the icon and prompt.
			paused = !paused;
			repaint();
			break;
			
		default:
		}
	}
	/**
	 * 切换到后台
	 */
	protected final void hideNotify()
    {
        // A stopped player is left alone when the canvas is hidden.
        if( !stopped )
            player.pauseInBackground();
        super.hideNotify();
    }

	/**
	 * 切换回前台
	 */
	protected final void showNotify()
    {
        // Resumes only once onOpened has laid out the picture, passing paused so a paused video
        // stays paused.
        if( layoutReady )
        {
            player.resumeInForeground( paused );
            repaint();
        }
        super.showNotify();
    }

	public final void onEndPositionChanged() {
		repaint();
	}

	public final void onError() {
		stopPlayback(false, true);
	}
	/**
	 * 停止播放
	 */
	public final void onEndOfMedia() {
		stopPlayback(false, false);
	}
	/**
	 * 设置画面并播放
	 */
	public final void onStarted() {
		// The rectangle comes from onOpened; playStarted routes later errors to the message path
		// in stopPlayback.
		player.setDisplayRect(videoX, videoY, videoWidth, videoHeight, this);
		playStarted = true;
	}

	public final void onBufferingStopped() {
		// Shuts the repaint thread down and redraws the current screen.
		onStop();
		repaint();
	}
	/**
	 * 画面排版布局，如果需要可能会等比例放大，能全部窗口显示自适应窗口
	 */
	public final void onOpened() {
		// Height and width are swapped to match the rotated layout, then scaled keeping the ratio:
		// above 3:4 the picture fills areaWidth, otherwise areaHeight.
		videoWidth = player.getVideoHeight();
		videoHeight = player.getVideoWidth();
		if ((videoWidth << 2) > videoHeight * 3) {
			videoHeight = videoHeight * areaWidth / videoWidth;
			videoWidth = areaWidth;
		} else {
			// A 240 by 320 result hits the equal case, 960 against 960, so in a 211 by 281 area it
			// becomes 210 wide and 281 tall.
			videoWidth = videoWidth * areaHeight / videoHeight;
			videoHeight = areaHeight;
		}
		// Centres the picture in the area after the control strip and margins; layoutReady is set
		// only after playback starts.
		videoX = controlWidth + marginX + (areaWidth - videoWidth) / 2;
		videoY = marginY + (areaHeight - videoHeight) / 2;
		player.startPlayback();
		layoutReady = true;
	}

	public final void onDestroy() {
	}

	/**
	 * Static accessors that take the canvas as a parameter; the setters return the stored value,
	 * and addBufferPercent returns the new sum.
	 */
	static long getStartTime(VideoCanvas canvas) {
		return canvas.startTime;
	}

	static double setBufferPercent(VideoCanvas canvas, double percent) {
		canvas.bufferPercent = percent;
		return percent;
	}

	static double addBufferPercent(VideoCanvas canvas, double delta) {
		return canvas.bufferPercent += delta;
	}

	static double getBufferPercent(VideoCanvas canvas) {
		return canvas.bufferPercent;
	}

}
