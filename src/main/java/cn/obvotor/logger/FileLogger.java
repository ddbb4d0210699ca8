/*
 * Writes log lines into two rotating pairs of files in the app's private files directory. Every
 * entry is appended to the All pair on the caller's thread, and upload entries are also queued to
 * a background HandlerThread that appends them to the Update pair. When a pair's current file
 * passes its cap (10485760 bytes for All, 204800 for Update), the other file of the pair is
 * deleted and becomes current, so each pair keeps roughly two files' worth of history. The same
 * thread also builds a feedback file from both Update files and clears the Update pair on request.
 * Writers and current-file fields are shared between threads, and most methods that touch them
 * take the instance lock.
 */
package cn.obvotor.logger;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.StatFs;
import android.util.Log;

import cn.obvotor.sdk.common.logger.model.LogEntry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * log 储存在本地文件中，All 日志和 Update 日志各用两个文件轮换写入
 * 
 */
public class FileLogger {

	// ---------------------------------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * 内部Handler,用来处理UPDATE类型的日志
	 */
	private LogHandler handler;

	/**
	 * 全局日志文件
	 */
	private File allFile, allOtherFile, updateFile, updateOtherFile,
			currentAllFile, currentUpdateFile;

	/**
	 * 反馈信息文件
	 */
	private File feedbackFile;

	/**
	 * Month-day pattern; the All and Update lines carry it before the time.
	 */
	private DateFormat dateFormat;

	/**
	 * Hour, minute, second and millisecond pattern placed after the date in each line.
	 */
	private DateFormat timeFormat;

	private Date date;

	private FileWriter allWriter;
	private FileWriter updateWriter;

	private Context context;

	// ---------------------------------------------------------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------------------------------------------------------

	public FileLogger(Context context) {
		// formatDate and formatTime both reuse this single Date and the formats, under the logger's lock.
		dateFormat = new SimpleDateFormat("MM-dd");
		timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
		date = new Date();
		// Kept because appendAll and appendUpdate re-run initFiles with it when the current file
		// disappears.
		this.context = context;
		initFiles(context);
	}

	// ---------------------------------------------------------------------------------------------------------------------
	// Methods
	// ---------------------------------------------------------------------------------------------------------------------

	/**
	 * 依据存储情况初始化各个log 文件及其写入器
	 */
	private void initFiles(Context context) {
		// The first call starts the thread and handler; re-inits from appendAll and appendUpdate
		// keep them. getLooper waits until the new looper is ready.
		if (handler == null) {
			HandlerThread logThread = new HandlerThread("NgdsLogger",
					Process.THREAD_PRIORITY_BACKGROUND);
			if (!logThread.isAlive()) {
				logThread.start();
			}
			handler = new LogHandler(logThread.getLooper());
		}
		// getFilesDir is app-private internal storage, so no storage permission is needed for
		// these files.
		File parent = context.getFilesDir();
		if (!parent.exists()) {
			parent.mkdirs();
		}
		allFile = new File(parent, "Ngds_All.log");
		allOtherFile = new File(parent, "Ngds_ALL_other.log");
		updateFile = new File(parent, "Ngds_Update.log");
		updateOtherFile = new File(parent, "Ngds_Update_other.log");
		// The current files must be chosen before the writers are reopened, because openWriters
		// opens exactly these two.
		currentAllFile = chooseAllFile();
		currentUpdateFile = chooseUpdateFile();
		closeWriters(); // Close existing writers before accessing new files
		openWriters();
		// Set last; handleFeedback relies on this field, so initFiles must have run before any
		// feedback message is handled.
		feedbackFile = new File(parent, "Ngds_FeedBack.log");
	}

	/**
	 * 选择新建还是覆盖
	 * 
	 * @return
	 */
	private File chooseAllFile() {
		// Neither file exists gives allFile. allFile existing and under 10485760 bytes gives
		// allFile. Otherwise it gives allOtherFile, for example when allFile is 12 MB, or when
		// only allOtherFile exists. The chosen file is opened in append mode, so its content is
		// kept.
		if (!allFile.exists() && !allOtherFile.exists()) { // 第一次创建
			return allFile;
		} else {
			if (allFile.exists() && allFile.length() < 10485760L) { // 文件没满
				return allFile;
			} else {
				return allOtherFile;
			}
		}
	}

	private File chooseUpdateFile() {
		// Same rule as chooseAllFile with a 204800-byte cap: an Update.log of 150000 bytes is
		// reused, while one of 250000 bytes sends writes to the other file.
		if (!updateFile.exists() && !updateOtherFile.exists()) {
			return updateFile;
		} else {
			if (updateFile.exists()
					&& updateFile.length() < 204800L) {
				return updateFile;
			} else {
				return updateOtherFile;
			}
		}
	}
	
	private void closeWriters() {
		// References are nulled after closing so that openWriters starts from a known state and a
		// closed writer is never reused.
		try {
			if (allWriter != null) {
				allWriter.close();
				allWriter = null;
			}
			if (updateWriter != null) {
				updateWriter.close();
				updateWriter = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void openWriters() {
	    try {
			// Append mode keeps entries from earlier runs. If the first open fails, the second is
			// skipped and both fields stay null after closeWriters, and the append methods then
			// hit the NullPointerException they catch.
			allWriter = new FileWriter(currentAllFile, true);
		    updateWriter = new FileWriter(currentUpdateFile, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void rotateUpdateFile() {
		// The check runs after a write and uses a strict greater-than, so a file can exceed the
		// cap by up to one entry. For example, at 204801 bytes the other file is deleted,
		// recreated empty and becomes the target. Its old contents are lost, which bounds the pair
		// at about two caps.
		if(currentUpdateFile != null && currentUpdateFile.length() > 204800L) {
			try {
				updateWriter.close();
				updateWriter = null;
				if (currentUpdateFile == updateOtherFile) {
					currentUpdateFile = updateFile;
				} else {
					currentUpdateFile = updateOtherFile;
				}
				currentUpdateFile.delete();
				updateWriter = new FileWriter(currentUpdateFile, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private synchronized void rotateAllFile() {
		// Called from appendAll on the caller's thread. At 10485761 bytes the other All file is
		// deleted and reopened, following the same swap rule as the Update pair.
		if (currentAllFile != null
				&& currentAllFile.length() > 10485760L) {
			try {
				allWriter.close();
				allWriter = null;
				if (currentAllFile == allOtherFile) {
					currentAllFile = allFile;
				} else {
					currentAllFile = allOtherFile;
				}
				currentAllFile.delete();
				allWriter = new FileWriter(currentAllFile, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * write debug information
	 * 
	 * @param tag
	 * @param msg
	 */
	public void writeDebug(String tag, String msg) {
		writeEntry('d', tag, msg);
	}

	/**
	 * Takes the message first and the tag second, the reverse of writeDebug, and passes them to
	 * writeEntry in tag, message order.
	 */
	public void writeInfo(String msg, String tag) {
		writeEntry('i', tag, msg);
	}

	public void writeUpload(String tag, String msg) {
		// The date and time are computed once and shared by the All line and the queued LogEntry,
		// so both files show the same timestamp for an upload.
		String time = formatTime(System.currentTimeMillis());
		String date = formatDate(System.currentTimeMillis());
		writeEntry('u', tag, msg, date, time);
		// what = 1 routes to handleLog on the logger thread, which writes to the Update pair later
		// and in send order.
		Message htmsg = Message.obtain(handler, 1,
				new LogEntry(tag, msg, date, time));
		handler.sendMessage(htmsg);
	}

	/**
	 * Hands a message to the logger's thread: 2 = feedback with a FeedbackCallback, 3 = clear.
	 */
	void post(int what, Object obj) {
		handler.sendMessage(Message.obtain(handler, what, obj));
	}

	private void writeEntry(char lvl, String tag, String msg, String date,
			String time) {
		appendAll(lvl, tag, msg, date, time);
	}

	private void writeEntry(char lvl, String tag, String msg) {
		// Each call reads the clock separately for the date and for the time.
		String date = formatDate(System.currentTimeMillis());
		String time = formatTime(System.currentTimeMillis());
		appendAll(lvl, tag, msg, date, time);
	}

	/**
	 * copy file A to file B,append to the end of file B
	 * 
	 * @param f1
	 * @param f2
	 */
	private void copyFile(File f1, File f2) {

		// Reads f1 line by line with the default charset and appends to f2 in UTF-8 with '\n'
		// endings, so line endings are normalized and a final unterminated line gains a newline.
		try {
			InputStream instream = new FileInputStream(f1);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(instream));
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(f2, true), "UTF-8");
			String line = null;
			while ((line = in.readLine()) != null) {
				out.append(line);
				out.append('\n');
			}
			in.close();
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 往All日志内追加日志
	 */
	private synchronized void appendAll(char l, String t, String c, String d,
			String tm) {
		StringBuilder contentBuilder = new StringBuilder();
		// The tag is padded with spaces and cut to 7 characters, then two spaces are added. "Net"
		// becomes "Net    ", "Networking" becomes "Network", and a null tag becomes "null   ". The
		// resulting line reads level, tag, date, time, message, separated by two spaces each.
		String s = (t + "        ").substring(0, 7) + "  ";
		contentBuilder.append(l).append("  ").append(s).append(d)
				.append("  ").append(tm).append("  ").append(c).append("\n");
		// When the current file was removed from disk, initFiles re-chooses both pairs and reopens
		// both writers; the handler thread is kept.
		if (!currentAllFile.isFile()) {
			initFiles(context);
		}
		try {
			allWriter.write(contentBuilder.toString());
			allWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		// Rotation happens after the write, so the entry that crosses the cap stays in the old
		// file.
		rotateAllFile();
	}

	/**
	 * 往UPDATE日志内追加日志
	 */
	private synchronized void appendUpdate(String t, String c, String d,
			String tm) {
		StringBuilder contentBuilder = new StringBuilder();
		// Same padding as appendAll, but without the level character, since every Update line
		// comes from writeUpload.
		String s = (t + "        ").substring(0, 7) + "  ";
		contentBuilder.append(s).append(d).append("  ").append(tm)
				.append("  ").append(c).append("\n");
		if (!currentUpdateFile.isFile()) {
			// Re-initializing here reopens the All writer too, because initFiles closes and
			// reopens both.
			initFiles(context);
		}
		// No rotation here; handleLog calls rotateUpdateFile right after this, each call taking
		// the lock separately.
		try {
			updateWriter.write(contentBuilder.toString());
			updateWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * long to string date
	 * 
	 * @param time
	 * @return
	 */
	private synchronized String formatDate(long time) {
		// Synchronized because the Date and SimpleDateFormat instances are shared and
		// SimpleDateFormat is not thread-safe.
		date.setTime(time);
		return dateFormat.format(date);
	}

	/**
	 * long to string time
	 * 
	 * @param time
	 * @return
	 */
	private synchronized String formatTime(long time) {
		date.setTime(time);
		return timeFormat.format(date);
	}

	/**
	 * 计算SD可存储空间
	 * 
	 * @return
	 */
	public static long availableBytes() {
		// Measures external storage, not the files directory the logs are written to. Both values
		// are held in longs before multiplying, so 1000 blocks of 4096 bytes give 4096000 without
		// int overflow.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * 内部类，用来处理日志写入、反馈和清理的handler
	 * 
	 */
	public class LogHandler extends Handler {

		/**
		 * Built on the HandlerThread's looper, so messages are handled one at a time in the order
		 * they were sent.
		 */
		public LogHandler(Looper looper) {
			super(looper);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handleLog(msg);
				break;
			case 2:
				handleFeedback(msg);
				break;
			case 3:
				// Holding the FileLogger lock keeps the writer closes and reopens from
				// interleaving with appendAll, appendUpdate or the rotations.
				synchronized (FileLogger.this) {
					clearLogs();
				}
			default:
				break;
			}
		}

		/**
		 * 写入更新日志的消息处理
		 * 
		 * @param msg
		 */
		private void handleLog(Message msg) {
			// msg.obj is always the LogEntry that writeUpload built, so the cast matches only what
			// = 1 messages.
			LogEntry logmsg = (LogEntry) msg.obj;
			FileLogger.this.appendUpdate(logmsg.getTag(), logmsg.getMessage(), logmsg.getDate(),
					logmsg.getTime());
			rotateUpdateFile();
		}

		/**
		 * 处理反馈的消息处理
		 * 
		 * @param msg
		 */
		private void handleFeedback(Message msg) {
			// copy the update logs into the feedback file
			if (!FileLogger.this.currentUpdateFile.exists()
					|| FileLogger.this.currentUpdateFile.length() == 0L) {
				((FeedbackCallback) msg.obj).onEmpty();
				return;
			} else {
				// Ensures the files directory exists before createNewFile, which throws
				// IOException when the parent is missing.
				if (feedbackFile.getParentFile() != null) {
					feedbackFile.getParentFile().mkdirs();
				}
				try {
					// createNewFile plus canWrite is a write probe. If it passes, the file is
					// deleted and rewritten with a single newline, so each request starts a fresh
					// feedback file instead of adding to the last one.
					feedbackFile.createNewFile();
					if (!feedbackFile.canWrite()) {
						((FeedbackCallback) msg.obj).onError("Can't write on "
								+ feedbackFile);
						return;
					} else {
						feedbackFile.delete();
						try {
							OutputStreamWriter out = new OutputStreamWriter(
									new FileOutputStream(feedbackFile, true),
									"UTF-8");
							out.append("\n");
							out.flush();
							out.close();
						} catch (UnsupportedEncodingException e) {
							Log.e("NgdsLogger",
									"UnsupportedEncodingException: "
											+ e.getMessage(), e);
						} catch (FileNotFoundException e) {
							Log.e("NgdsLogger",
									"FileNotFoundException: " + e.getMessage(),
									e);
						}
						
						File olderLogFile;
						// The non-current file of the pair holds the older entries, so it is
						// copied first and the feedback file reads oldest to newest.
						if (currentUpdateFile == updateOtherFile) {
							olderLogFile = updateFile;
						} else {
							olderLogFile = updateOtherFile;
						}
						if (olderLogFile.exists()) {
							copyFile(olderLogFile, feedbackFile);
						}
						// chooseUpdateFile applies the size rule rather than reading
						// currentUpdateFile. The callback then receives the file with the
						// "text/csv" type on this thread.
						copyFile(chooseUpdateFile(), feedbackFile);
						((FeedbackCallback) msg.obj).onSuccess(feedbackFile,
								"text/csv");
						return;
					}

				} catch (IOException e) {
					((FeedbackCallback) msg.obj).onError(e.getMessage() + " - file:"
							+ feedbackFile);
				} catch (NullPointerException e) {
					((FeedbackCallback) msg.obj).onError(e.getMessage());
				}
			}
		}
		
		/**
		 * 清理日志的处理方法
		 */
		private void clearLogs() {
		    try {
		        // Both writers are closed and then reopened by openWriters. The All file reopens
		        // in append mode with its content intact, and the current Update file is recreated
		        // empty. currentUpdateFile is not re-chosen.
		        allWriter.close();
		        updateWriter.close();
		    } catch (IOException e) {
		        Log.e("NgdsLogger", e.getMessage(), e);
		    } finally {
		        updateFile.delete();
	            updateOtherFile.delete();
	            
	            openWriters();
		    }
		}
	}
}
