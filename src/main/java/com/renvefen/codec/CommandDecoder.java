/*
 * Decodes length-prefixed frames from a MINA session into Message objects. Each frame is a 4-byte
 * length, then that many bytes holding a 4-byte command and the rest as content, which ByteUtils
 * turns into a string. The cumulative base class keeps unread bytes and calls doDecode again as
 * data arrives. A static helper turns a buffer's remaining bytes into a UTF-8 string.
 */
package com.renvefen.codec;

import com.renvefen.model.Message;
import com.renvefen.util.ByteUtils;

import java.io.UnsupportedEncodingException;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public final class CommandDecoder extends CumulativeProtocolDecoder {

	
	@Override
	public boolean doDecode(IoSession session, IoBuffer buf,
			ProtocolDecoderOutput out) throws Exception {

		System.out.println("decode!");

		// The start position is kept so an incomplete frame can be rewound and decoded whole once
		// more bytes arrive.
		int start = buf.position();
		int ml = buf.remaining();
		int lengthSize = 4;
		int commandSize = 4;

		System.out.println("ml:" + ml);
		if (lengthSize <= ml) {
			byte[] ca = new byte[lengthSize];
			buf.get(ca);

			for (int i = 0; i < ca.length; i++) {
				System.out.println("h:" + (int) ca[i]);
			}

			int length = ByteUtils.bytes2Int(ca);

			System.out.println("length:" + length);

			// The length includes the command field, so any value under 4 cannot hold a command
			// and decoding throws.
			if (length < commandSize) {
				throw new ProtocolDecoderException("invalid length: " + length);
			}

			// Example: 10 bytes remain and the length says 6; 6 <= 10 - 4, so a 4-byte command and
			// 2 content bytes are read. A length of 8 would not fit and falls through to the
			// rewind.
			if (length <= ml - lengthSize) {
				byte[] commadBytes = new byte[commandSize];

				buf.get(commadBytes);
				int command = ByteUtils.bytes2Int(commadBytes);


				System.out.println("command:" + command);

				int lengthContent = length - commandSize;

				System.out.println("cl:" + lengthContent);
				// A length of exactly 4 gives a message with empty content.
				String content = "";
				
				if (lengthContent > 0) {
					byte[] contentBytes = new byte[lengthContent];

					buf.get(contentBytes);

					content = ByteUtils.bytes2UTFString(contentBytes);
				}

				System.out.println(length + "command:"
						+ command + "content:" + content);

				Message msg = new Message();

				msg.setLength(length);
				msg.setCommand(command);
				msg.setContent(content);
				out.write(msg);

				// Returning true after consuming the frame lets the base decoder call again if
				// bytes are left.
				return true;
			}
		}
		// not enough data yet: rewind to where this frame began and wait for more
		buf.position(start);
		return false;
	}

	/**
	 * Consumes every remaining byte of the buffer; if UTF-8 decoding throws, the value set before
	 * the try is returned.
	 */
	public static String ioBufferToString(IoBuffer iobuffer) {
		byte[] bytes = new byte[iobuffer.remaining()];
		iobuffer.get(bytes);
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			stringBuffer.append(bytes[i]);
			System.out.println(bytes[i] + "----------" + i);
		}
		String s = "11";
		try {
			s = new String(bytes, "UTF-8");
			System.out.println("b:" + s);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}
}
