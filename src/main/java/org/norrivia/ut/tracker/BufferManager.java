/*
 * Gathers tracker records into one body that sits behind a single header, then packs both into
 * compressed, sequence-numbered packets for the reporter. addToPending sets the header
 * (recoverSession feeds it the stored session info). append adds length-prefixed records and sends
 * first when the body would pass 5 KB. flush sends on demand. buildPacket needs both header and
 * body to be non-empty. append saves a snapshot of the unsent packet under TSBuffer, which
 * sendBuffer clears and recoverFromBuffer replays once. Every entry point is synchronized on the
 * instance.
 */
package org.norrivia.ut.tracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.norrivia.ut.common.util.EncodeUtils;
import org.norrivia.ut.common.util.IntConverter;
import org.norrivia.ut.common.util.ShortConverter;
import org.norrivia.ut.common.util.StringUtils;
import org.norrivia.ut.component.TrackerComponent;
import org.norrivia.ut.tracker.storage.XmlStorage;
import org.ut.android.utils.NDKUtils;

/**
 * @ClassName: BufferManager
 */
public class BufferManager extends TrackerComponent {
	/**
	 * Twelve bytes, never filled in this class, written between the fixed packet fields and the
	 * compressed payload.
	 */
	private static final byte[] tailBytes = new byte[12];
	/* 事件组装 */
	private ByteArrayOutputStream mainBuffer = new ByteArrayOutputStream(5 * 1024);
	/* 头处理 */
	private ByteArrayOutputStream headerBuffer = new ByteArrayOutputStream(2 * 1024);
	/**
	 * Passed unchanged as the level argument of NDKUtils.Compress.
	 */
	private int compressLevel = 7194;
	/**
	 * Start of the snapshot interval; it is renewed after each snapshot attempt, not after a send.
	 */
	private long lastFlushTime = System.currentTimeMillis();
	/* 是否已经恢复 */
	private boolean recovered = false;
	/**
	 * Comes from the stored "RPSeq" value, or 0 when storage is unavailable. It grows by one for
	 * each packet built with keep == false.
	 */
	private int rpSeq = 0;
	/**
	 * The number of records in mainBuffer, written into the packet as a short. It restarts at 0
	 * when append finds the body empty.
	 */
	private int recordCount = 0;

	public BufferManager(TrackerContext context) {
		super(context);
		XmlStorage xmlStorage = Storage.Factory
				.get(UTContextHolder.getContext());
		if (xmlStorage != null) {
			rpSeq = xmlStorage.getInt("RPSeq");
		}
	}

	/**
	 * 
	 * @Title recoverFromBuffer
	 */
	private synchronized void recoverFromBuffer() {

		String tsBuffer = "";
		XmlStorage xmlStorage = Storage.Factory
				.get(UTContextHolder.getContext());

		if (xmlStorage != null) {
			tsBuffer = xmlStorage.getString("TSBuffer");
		}

		// Replays the snapshot saved by append as a single report with policy 3, then removes it.
		if (!StringUtils.isEmpty(tsBuffer)) {
			byte[] dataBytes = EncodeUtils.decode(tsBuffer.getBytes());
			if ((dataBytes != null) && (dataBytes.length > 0)) {
				UTContextHolder.getReporter().report(
						3,
						EncodeUtils.encodeToString(dataBytes));
				// xmlStorage is non-null here, because tsBuffer can only be non-empty when storage
				// was found.
				xmlStorage.remove("TSBuffer");
				xmlStorage.commit();
				TrackerLog.log(2, "RecoverFromXMLBuffer",
						"Size:" + dataBytes.length);
			}
		}
	}

	/**
	 * 
	 * @Title recoverSession 恢复session
	 */
	synchronized void recoverSession() {
		// The session info becomes the packet header through addToPending, as UTF-8 bytes.
		if (UTContextHolder.getConfig().shouldRecoverSession()) {
			String sessionInfo = UTContextHolder.getLoader()
					.getSessionInfo();

			if (!StringUtils.isEmpty(sessionInfo)) {
				TrackerLog.log(1, "SessionData", sessionInfo);
				try {
					addToPending(sessionInfo.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
	}

	synchronized boolean addToPending(byte[] buffer) {

		boolean ret = false;
		// A null or empty buffer returns false and leaves both buffers untouched.
		if ((buffer != null) && (buffer.length > 0)) {

			// With a header present, pending records are first sent under the old header (policy
			// 5) and then dropped, so records never go out under a header they were not recorded
			// with. Without a header, the bytes simply become the header.
			if (headerBuffer.size() > 0) {

				if (mainBuffer.size() > 0) {

					sendBuffer(5);
					headerBuffer.reset();
					try {
						headerBuffer.write(buffer);
						ret = true;
					} catch (IOException e) {
						e.printStackTrace();
						UTContextHolder.getCommitLogger().logError(e);
						ret = false;
					}

					mainBuffer.reset();
				} else {

					headerBuffer.reset();
					try {
						headerBuffer.write(buffer);
						ret = true;
					} catch (IOException e) {
						e.printStackTrace();
						UTContextHolder.getCommitLogger().logError(e);
						ret = false;
					}
				}

			} else {

				try {
					headerBuffer.write(buffer);
					ret = true;
				} catch (IOException e) {
					e.printStackTrace();
					UTContextHolder.getCommitLogger().logError(e);
				}

			}

		}
		return ret;
	}

	/**
	 * @param policy
	 * @Title flush
	 */
	public synchronized void flush(int policy) {
		// The body is kept when nothing was reported, for example while the header is still empty.
		if (sendBuffer(policy)) {
			mainBuffer.reset();
			TrackerLog.log(2, "Flush", "Success");
		}
	}

	synchronized void append(byte[] buffer) {
		if ((buffer != null) && (buffer.length > 0)) {

			short bodyLength = (short) buffer.length;

			// Example: a body of 5000 bytes plus a 200-byte record gives 5200 > 5120, so the body
			// is sent first. If that send fails, the record is still appended to the old body.
			if ((buffer.length + mainBuffer.size()) > (5 * 1024)) {

				if (sendBuffer(5)) {
					mainBuffer.reset();
					UTContextHolder.getNetworkMonitor().onBufferSent();
				}

			}
			byte lengthBytes[] = ShortConverter.toBytes(bodyLength);

			if (mainBuffer.size() == 0) {
				recordCount = 0;
			}

			// Each record is stored as a 2-byte length followed by its bytes.
			mainBuffer.write(lengthBytes, 0, 2);
			mainBuffer.write(buffer, 0, buffer.length);
			recordCount += 1;
			
			// The stored snapshot is replayed only once, on the first append after the context
			// reports it is initialized.
			if ((UTContextHolder.isInitialized()) && (!recovered)) {
				recoverFromBuffer();
				recovered = true;
			}

			long now = System.currentTimeMillis();
			// Roughly every 10 s the unsent packet is saved under TSBuffer without using up a
			// sequence number; the next send or replay removes it.
			if ((now - lastFlushTime) > 10000L) {

				// The body stays in place, so these records also go out with the next real send.
				byte[] bufferBytes = buildPacket(true);
				if ((bufferBytes != null) && (bufferBytes.length > 0)) {
					String fs = EncodeUtils.encodeToString(bufferBytes);
					if (!(StringUtils.isEmpty(fs))) {

						XmlStorage xmlStorage = Storage.Factory
								.get(UTContextHolder.getContext());
						if (xmlStorage != null) {
							xmlStorage.putString("TSBuffer", fs);
							xmlStorage.commit();
						}
					}
				}
				// Renewed even when nothing could be built or saved.
				lastFlushTime = System.currentTimeMillis();
			}

		}

	}

	/**
	 * 
	 * @Title sendBuffer
	 * @param policy
	 * @return boolean
	 */
	private boolean sendBuffer(int policy) {
		boolean isSend = false;
		// Building with keep == false advances rpSeq whenever a packet comes back.
		byte[] bufferBytes = buildPacket(false);
		if ((bufferBytes != null) && (bufferBytes.length > 0)) {
			String fs = EncodeUtils.encodeToString(bufferBytes);
			if (!(StringUtils.isEmpty(fs))) {
				UTContextHolder.getReporter().report(policy, fs);
				isSend = true;

				// What was sent also stands in the snapshot, which is no longer needed.
				XmlStorage xmlStorage = Storage.Factory
						.get(UTContextHolder.getContext());
				if (xmlStorage != null) {
					xmlStorage.remove("TSBuffer");
					xmlStorage.commit();
				}
			}

		}
		return isSend;
	}

	/**
	 * @Title buildPacket
	 * @param keep 为true时不递增RPSeq
	 * @return byte[]
	 */
	private synchronized byte[] buildPacket(boolean keep) {
		byte[] ret = null;

		short headSize = (short) headerBuffer.size();
		short bodySize = (short) mainBuffer.size();

		// Without both a header and a body, null is returned and rpSeq is left unchanged.
		if ((headSize > 0) && (bodySize > 0)) {

			ByteArrayOutputStream newBuffer = null;
			try {

				newBuffer = new ByteArrayOutputStream();
				/* 头长度 */
				newBuffer.write(ShortConverter.toBytes(headSize));
				/* 加头 */
				newBuffer.write(headerBuffer.toByteArray());
				/* 加主体 */
				newBuffer.write(mainBuffer.toByteArray());

				// This is the uncompressed length: a 100-byte header and a 400-byte body give 100
				// + 400 + 2 = 502.
				short totalSize = (short) (headSize + bodySize + 2);
				byte[] compressedBytes = null;

				try {
					compressedBytes = NDKUtils
							.Compress(newBuffer.toByteArray(),
									0,
									totalSize, compressLevel);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If Compress throws or returns null, the result stays null and the sequence
				// number is not used up.
				if (compressedBytes != null) {
					newBuffer.reset();
					TrackerLog.log(2, "RPSeq", rpSeq);
					// The packet carries the value from before the increment: rpSeq 4 is written
					// as 4 and the field becomes 5.
					byte[] rp = IntConverter.toBytes(rpSeq);

					if (!keep) {
						rpSeq = rpSeq + 1;
					}
					// Packet layout in order: sequence, compressed length, uncompressed length,
					// record count, tail bytes, compressed data.
					newBuffer.write(rp);
					newBuffer.write(ShortConverter
							.toBytes((short) compressedBytes.length));

					newBuffer.write(ShortConverter.toBytes(totalSize));
					newBuffer.write(ShortConverter.toBytes((short) recordCount));
					newBuffer.write(tailBytes);
					newBuffer.write(compressedBytes);
					ret = newBuffer.toByteArray();
				}

			} catch (Exception e) {

			} finally {
				if (newBuffer != null) {
					try {
						newBuffer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}
}
