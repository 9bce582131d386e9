/*
 * Screen for sending one local clip: it shows a preview, the file's name and size and a title
 * field, and offers Back and Send commands. buildScreen starts a CaptureRunner with the path.
 * startCapture briefly plays the clip muted and takes a video snapshot, which becomes a framed
 * 120x90 thumbnail on the preview and on the progress screen if one exists. Send validates the
 * title, acquires a progress screen and starts an UploadRunner. sendUpload builds and sends the
 * request and reports a non-zero result to the progress screen as a failure.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

public final class UploadDialog extends BaseScreen {
	private Player player;

	private VideoControl videoControl;

	private Image2 thumbnail;

	private TextItem previewItem;

	private TextItem titleLabel;

	private InputField titleField;

	/**
	 * Null until Send passes validation; startCapture and sendUpload both use it, as a Dialog or
	 * as a listener.
	 */
	private Object progressScreen;

	private static final Image2 dialogBackground = Resources.images.getImage("uploadDialogBg");

	private String uploadPath = Resources.getTitle();

	/**
	 * Field initializers run in textual order, so this reads the size of the path resolved just
	 * above; the two fields must keep this order.
	 */
	private long fileSize = ConfigReader.getFileSize(this.uploadPath);

	public UploadDialog(int id) {
		super(id);
	}

	public final void addCommands() {
		// Ids 1 and 2 are the cases handleCommand switches on. Id 300 is also handled there and
		// opens the title editor when the field has focus.
		MenuCommand sendCommand = new MenuCommand(Resources.strings.getString("send"), 2);
		MenuCommand backCommand = new MenuCommand(Resources.strings.getString("back"), 1);
		this.screenStack.addCommand(backCommand);
		this.screenStack.addCommand(sendCommand);
	}

	public final void handleCommand(CommandEvent event) {
		boolean valid;
		switch (event.getCommand().getCommandId()) {
		default:
			return;
		case 1:
			AppGlobals.navigator.acquire(25);
			return;
		case 2:
			String title;
			if (StringUtil.isEmpty(title = this.titleField.textBox.getText())) {
				MessageDialog.showMessage(27);
				valid = false;
			} else if (title.length() > 50) {
				MessageDialog.showMessage(28);
				valid = false;
			} else {
				// a title made only of characters from ' ' to '@' is rejected
				boolean onlySymbols = true;
				int index = title.length();
				while (--index >= 0) {
					char c = title.charAt(index);
					// Any character outside that range, such as a letter, makes the title
					// acceptable: "12 @ 34" is rejected and "Clip 1" passes.
					if (c < 32 || c > 64) {
						onlySymbols = false;
						break;
					}
				}
				if (onlySymbols) {
					MessageDialog.showMessage(29);
					valid = false;
				} else {
					valid = true;
				}
			}
			if (valid) {
				Resources.setUploadRunning(true);
				// The thumbnail may still be null here; startCapture sets it on the progress
				// screen later if the snapshot finishes afterwards.
				this.progressScreen = AppGlobals.navigator.acquire(134217748);
				((Dialog) this.progressScreen).setImage(this.thumbnail);
				new UploadRunner(this).start();
				return;
			}
			return;
		case 300:
			if (this.titleField.textBox == this.screenStack.getFocused()) {
				this.titleField.textBox.openEditor();
			}
			return;
		}
	}

	protected final void buildScreen() {
		try {
			this.screenStack.setTitle(" ");
			this.screenStack.setLayout(new Layout(2));
			Font2 font2 = Font2.createFont(32, 1, 8);
			TextItem label = new TextItem(Resources.strings.getString("uploadEditTitle"));
			this.screenStack.add(label);
			this.screenStack.add(new TextItem());
			String path = this.uploadPath;
			this.previewItem = new TextItem("");
			this.previewItem.setIcon(Resources.images.getImage("defaultClipImage"));
			// Started before the preview is added; the default clip image stays until a snapshot
			// replaces it.
			new CaptureRunner(this, path).start();
			this.previewItem.setAlignment(4);
			this.screenStack.add(this.previewItem);
			Component fileNameItem = new TextItem(Resources.strings.getString("filename") + " " + StringUtil.shorten(StringUtil.fileNameOf(this.uploadPath)));
			// Half the gap between screen width and background width goes on each side: 240 minus
			// 200 gives 20 per side.
			int padding = this.screenStack.getWidth() - dialogBackground.getWidth();
			fileNameItem.getStyle().setPadding(0, 0, padding >> 1, padding >> 1);
			fileNameItem.getStyle().setVerticalAlign(0);
			this.screenStack.add(fileNameItem);
			Component fileSizeItem = new TextItem(Resources.strings.getString("filesize") + " " + StringUtil.formatSize(this.fileSize));
			fileSizeItem.getStyle().setPadding(0, 0, padding >> 1, padding >> 1);
			fileSizeItem.getStyle().setVerticalAlign(0);
			this.screenStack.add(fileSizeItem);
			this.titleLabel = new TextItem(Resources.strings.getString("filetitle"));
			this.titleLabel.getStyle().setPadding(0, 0, padding >> 1, padding >> 1);
			this.titleLabel.getStyle().setVerticalAlign(0);
			this.screenStack.add(this.titleLabel);
			this.titleField = new InputField("", 0);
			this.titleField.setMaxSize(50);
			this.titleField.getStyle().setPadding(0, 0, padding >> 1, padding >> 1);
			this.titleField.setLabelFont(font2, 26265);
			this.screenStack.add(this.titleField);
			return;
		} catch (Exception ignored) {
			return;
		}
	}

	/**
	 * Plays the clip muted for about 100 ms so a frame exists for the snapshot. Any exception
	 * leaves the thumbnail null and the preview unchanged, and closes the player.
	 */
	public final synchronized void startCapture(String filePath) {
		try {
			this.player = Manager.createPlayer(ConfigReader.openFileStream(filePath), StringUtil.getMimeType(filePath));
			this.player.realize();
			this.videoControl = (VideoControl) this.player.getControl("VideoControl");
			VolumeControl volumeControl;
			(volumeControl = (VolumeControl) this.player.getControl("VolumeControl")).setMute(true);
			SnapshotCanvas canvas = new SnapshotCanvas(this.videoControl);
			canvas.getHeight();
			this.player.start();
			Thread.sleep(100L);
			this.player.stop();
			this.takeSnapshot();
			if (this.thumbnail != null) {
				this.previewItem.setIcon(this.thumbnail);
				if (this.progressScreen != null) {
					((Dialog) this.progressScreen).setImage(this.thumbnail);
				}
			}
			NavigatorPage callback;
			// After the snapshot, the current page is refreshed: the upload screen repaints its
			// preview, and a Dialog is restarted through onStart.
			if ((callback = AppGlobals.navigator.getCurrent()) != null) {
				if (callback instanceof UploadDialog) {
					this.previewItem.repaint();
				}

				if (callback instanceof Dialog) {
					callback.onStart();
				}
			}
			return;
		} catch (Exception ignored) {
			return;
		} finally {
			// takeSnapshot drops the player once done with it; one still held here failed.
			if (this.player != null) {
				this.player.close();
				this.player = null;
			}
		}
	}

	private Image2 takeSnapshot() {
		try {
			byte imageData[];
			if (StringUtil.isEmpty(imageData = this.videoControl.getSnapshot(null))) {
				// fall back to each encoding the device reports until one yields an image
				String encodings = System.getProperty("video.snapshot.encodings");
				String noEncodings[] = new String[0];
				Vector vector = new Vector();
				String encodingsArray[];
				if (StringUtil.isEmpty(encodings)) {
					encodingsArray = noEncodings;
				} else {
					int spaceIndex;
					while ((spaceIndex = encodings.indexOf(' ')) > 0) {
						vector.addElement(encodings.substring(0, spaceIndex).trim());
						encodings = encodings.substring(spaceIndex + 1);
					}

					vector.addElement(encodings.trim());
					encodingsArray = new String[vector.size()];
					vector.copyInto(encodingsArray);
				}

				int index = 0;

				while (StringUtil.isEmpty(imageData) && index < encodingsArray.length) {
					imageData = this.videoControl.getSnapshot(encodingsArray[index]);
					index++;
				}
			}

			if (!StringUtil.isEmpty(imageData)) {
				this.thumbnail = UploadDialog.createThumbnail(Image2.decode(imageData, 0, imageData.length));
			}

			// Reached only when nothing threw; an exception skips this and leaves the player to
			// startCapture's finally block.
			this.player.stop();
			this.player.close();
			this.player = null;
			this.videoControl = null;
		} catch (Exception ignored) {
		}
		return this.thumbnail;
	}

	private static Image2 createThumbnail(Image2 sourceImage) {
		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		int thumbWidth = 120;
		int thumbHeight = 90;
		// Fit inside 120x90 keeping the aspect ratio. 176x144 gives 144*120/176 = 98, not below
		// 90, so the width becomes 176*90/144 = 110 and the thumbnail is 110x90. 4:3 sources such
		// as 640x480 stay 120x90.
		if (sourceHeight * 120 != sourceWidth * 90) {
			if (sourceHeight * 120 / sourceWidth < 90) {
				thumbHeight = sourceHeight * 120 / sourceWidth;
			} else {
				thumbWidth = sourceWidth * 90 / sourceHeight;
			}
		}

		// scale by drawing one clipped pixel at a time
		Image2 thumb = Image2.createImage(thumbWidth, thumbHeight);
		DrawContext graphics = thumb.getGraphics();
		for (int y = 0; y < thumbHeight; y++) {
			for (int x = 0; x < thumbWidth; x++) {
				graphics.clipRect(x, y, 1, 1);
				// The offset puts source pixel x*sourceWidth/thumbWidth at x: for x = 10, scaling
				// 176 to 110, source column 16 lands at 10.
				graphics.drawImage(sourceImage, x - x * sourceWidth / thumbWidth, y - y * sourceHeight / thumbHeight);
			}
		}

		Image2 result;
		DrawContext resultGraphics;
		(resultGraphics = (result = Image2.createImage(120, 90)).getGraphics()).setColor(0);
		resultGraphics.fillRect(0, 0, 120, 90);
		// Shift binds looser than minus, so this centres the image: (120 - 110) >> 1 = 5.
		resultGraphics.drawImage(thumb, 120 - thumbWidth >> 1, 90 - thumbHeight >> 1);
		// Three nested one-pixel outlines frame the 120x90 image.
		resultGraphics.setColor(3026219);
		resultGraphics.drawRect(0, 0, 119, 89);
		resultGraphics.setColor(6325915);
		resultGraphics.drawRect(1, 1, 117, 87);
		resultGraphics.setColor(0);
		resultGraphics.drawRect(2, 2, 115, 85);
		return result;
	}

	/**
	 * target must be both a Dialog and an UploadProgressListener. Any exception counts as error
	 * MAX_VALUE, so a non-zero result always stops the progress screen.
	 */
	public final void sendUpload(Object target) {
		int errorCode;
		try {
			UploadRequest uploadRequest;
			(uploadRequest = new UploadRequest()).setClipTitle(this.titleField.textBox.getText());
			Hashtable files;
			(files = new Hashtable()).put(this.uploadPath, StringUtil.getMimeType(this.uploadPath));
			((Dialog) target).setRequest(uploadRequest);
			errorCode = uploadRequest.send(files, (UploadProgressListener) target);
		} catch (Exception ignored) {
			errorCode = Integer.MAX_VALUE;
		}

		if (errorCode != 0) {
			((UploadProgressListener) this.progressScreen).onFail();
		}
	}

	/**
	 * Gives other classes in the package the progress screen; it is null until Send passes
	 * validation.
	 */
	static Object getProgressScreen(UploadDialog dialog) {
		return dialog.progressScreen;
	}
}
