/*
 * Frames socket traffic for MINA. CommandDecoder cuts incoming bytes into messages, and
 * MessageUtil.getAllByte turns every outgoing Message into bytes that are wrapped in an IoBuffer.
 * The factory hands the same decoder and encoder instances to every session, so both are shared
 * across connections.
 */
package com.renvefen.codec;

import com.renvefen.model.Message;
import com.renvefen.util.MessageUtil;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * Reads frames with CommandDecoder and writes a Message in the frame that MessageUtil.getAllByte
 * builds. IoBuffers, as MessageUtil.sendMessage writes them, pass the codec filter unencoded.
 */
public class CommandProtocolCodecFactory implements ProtocolCodecFactory {

	/**
	 * One instance serves all sessions; getDecoder returns it whatever session asks.
	 */
	private final ProtocolDecoder decoder = new CommandDecoder();

	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		@Override
		public void encode(IoSession session, Object message,
				ProtocolEncoderOutput out) throws Exception {
			// Only Message objects may reach this encoder; any other type fails the cast with a
			// ClassCastException.
			out.write(IoBuffer.wrap(MessageUtil.getAllByte((Message) message)));
		}
	};

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return encoder;
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return decoder;
	}
}
