/*
 * Checks that the decoder from CommandProtocolCodecFactory turns raw bytes back into Message
 * objects, using frames built by the same factory's encoder, so both sides must agree on the
 * layout. setUp gives each test a fresh codec session and decoder. frame encodes one message and
 * copies out the buffer the encoder queued. read feeds one slice of a frame to the decoder and
 * returns the session's decoder output queue, which keeps earlier results until a test polls them.
 */
package com.renvefen.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvefen.model.Message;
import com.renvefen.util.ByteUtils;

import java.net.SocketAddress;
import java.util.Arrays;
import java.util.Queue;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.DefaultTransportMetadata;
import org.apache.mina.core.session.IoSessionConfig;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.junit.Before;
import org.junit.Test;

public class CommandDecoderTest {

	private final CommandProtocolCodecFactory factory = new CommandProtocolCodecFactory();
	private ProtocolCodecSession session;
	private ProtocolDecoder decoder;

	@Before
	public void setUp() throws Exception {
		session = new ProtocolCodecSession();
		// a stream transport, as the client's socket is: reads may split or join frames
		session.setTransportMetadata(new DefaultTransportMetadata("mina", "stream",
				false, true, SocketAddress.class, IoSessionConfig.class, Object.class));
		// A new session per test means no partial frame is held over from an earlier test.
		decoder = factory.getDecoder(session);
	}

	/** The frame that the factory's encoder writes for a message. */
	private byte[] frame(int command, String content) throws Exception {
		Message msg = new Message();
		msg.setCommand(command);
		msg.setContent(content);
		factory.getEncoder(session).encode(session, msg, session.getEncoderOutput());
		IoBuffer buf = (IoBuffer) session.getEncoderOutputQueue().poll();
		// remaining() counts the bytes from position to limit, so only the encoded frame is
		// copied.
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		return bytes;
	}

	private Queue<Object> read(byte[] bytes, int from, int to) throws Exception {
		decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(bytes, from, to)),
				session.getDecoderOutput());
		return session.getDecoderOutputQueue();
	}

	private static void assertMessage(int command, String content, Object o) {
		Message msg = (Message) o;
		assertEquals(command, msg.getCommand());
		assertEquals(content, msg.getContent());
	}

	@Test
	public void decodesWholeFramesWithAndWithoutContent() throws Exception {
		byte[] f = frame(1003, "{\"righttitle\":\"笑话\"}");
		Queue<Object> out = read(f, 0, f.length);
		assertEquals(1, out.size());
		assertMessage(1003, "{\"righttitle\":\"笑话\"}", out.poll());

		byte[] empty = frame(1006, "");
		// Empty content still yields a full header: 8 bytes for the length and command fields,
		// with no body.
		assertEquals(8, empty.length);
		out = read(empty, 0, empty.length);
		assertEquals(1, out.size());
		assertMessage(1006, "", out.poll());
	}

	@Test
	public void joinsFramesSplitOrRunTogetherAcrossReads() throws Exception {
		byte[] f = frame(1001, "{\"deskid\":\"7\"}");
		// Six bytes are fewer than the 8-byte header, so the decoder must emit nothing and keep
		// them; the next read brings the rest and completes the frame.
		assertTrue(read(f, 0, 6).isEmpty());
		Queue<Object> out = read(f, 6, f.length);
		assertEquals(1, out.size());
		assertMessage(1001, "{\"deskid\":\"7\"}", out.poll());

		byte[] a = frame(1005, "a"), b = frame(1008, "{\"cardid\":2}"), c = frame(1009, "再见");
		byte[] all = new byte[a.length + b.length + c.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		System.arraycopy(c, 0, all, a.length + b.length, c.length);
		// The cut falls 5 bytes into c, so the first read holds two whole frames and the head of a
		// third: a and b must come out in order, and c's head must be carried over to the second
		// read.
		int cut = a.length + b.length + 5;
		out = read(all, 0, cut);
		assertEquals(2, out.size());
		assertMessage(1005, "a", out.poll());
		assertMessage(1008, "{\"cardid\":2}", out.poll());
		out = read(all, cut, all.length);
		assertEquals(1, out.size());
		assertMessage(1009, "再见", out.poll());
	}

	@Test(expected = ProtocolDecoderException.class)
	public void refusesLengthBelowFour() throws Exception {
		// Only the first four bytes are set, to 3 through ByteUtils.int2Bytes, and the rest stay
		// zero. A declared length under four must make decoding fail with ProtocolDecoderException
		// instead of waiting for more bytes.
		byte[] bad = new byte[8];
		System.arraycopy(ByteUtils.int2Bytes(3), 0, bad, 0, 4);
		read(bad, 0, bad.length);
	}
}
