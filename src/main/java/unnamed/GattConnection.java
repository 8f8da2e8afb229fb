/*
 * Drives one BLE link to a lock: scans with timed retries, connects through ConnectTask and writes
 * through a serial queue. sendPacket and sendBwPacket enqueue requests and start processQueue only
 * when the queue was empty and nothing is in flight. After that, GattHandler calls advanceCommand
 * after each write result, and advanceCommand sends the next fragment or polls the next request.
 * Incoming chunks reach handlePacketChunk, which rebuilds fragmented packets in buffer and passes
 * decoded packets to listener. gattLock guards the reads and replacement of gatt.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serial BLE link to a lock over service ffe0 and characteristic ffe1. All writes go through
 * commandQueue one request at a time. A request stays in currentCommand until GattHandler reports
 * its write done or failed, and only then is the next one polled. A request that cannot be
 * written (no gatt, service or characteristic) is dropped at once.
 */
public abstract class GattConnection extends BluetoothBase {

    //ffe0
    public static final String SERVICE_UUID_STR = String.format("0000%s-0000-1000-8000-00805f9b34fb", "ffe0");
    //ffe1
    public static final String CHARACTERISTIC_UUID_STR = String.format("0000%s-0000-1000-8000-00805f9b34fb", "ffe1");
    //ffe2
    public static final String WRITE_UUID_STR = String.format("0000%s-0000-1000-8000-00805f9b34fb", "ffe2");
    //2902, 通知配置描述符
    public static final String DESCRIPTOR_UUID_STR = String.format("0000%s-0000-1000-8000-00805f9b34fb", "2902");
    //ffe0
    public static final UUID SERVICE_UUID = UUID.fromString(GattConnection.SERVICE_UUID_STR);
    //ffe1
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString(GattConnection.CHARACTERISTIC_UUID_STR);
    //ffe2
    public static final UUID WRITE_UUID = UUID.fromString(GattConnection.WRITE_UUID_STR);
    //2902, 通知配置描述符
    public static final UUID DESCRIPTOR_UUID = UUID.fromString(GattConnection.DESCRIPTOR_UUID_STR);

    protected static final String TAG = GattConnection.class.getSimpleName();

    //当前gatt 服务
    BluetoothGatt gatt;

    //连接事件监听
    protected BleCallback listener;

    //扫描器
    protected LockScanCallback scanner;
    /**
     * Scan retry counters. startScan sets the limit and resets the count to zero, and
     * ScanTimeoutTask adds one each time the timeout fires.
     */
    protected int scanAttempts = 0;
    protected int maxScanAttempts = 0;

    //超时时间
    protected Long scanTimeout = BluetoothState.DEFAULT_TIMEOUT;

    //gatt的锁
    protected Object gattLock = new Object();

    //是否活跃
    private boolean active = true;

    //连接的状态
    protected ConnectionState state;

    /**
     * 扫描超时任务
     */
    protected final Runnable scanTimeoutTask;


    //handler
    protected Handler handler = new GattHandler(this);

    /**
     * 发送的指令队列
     */
    public Queue<BleRequest> commandQueue = new ConcurrentLinkedQueue<BleRequest>();

    /**
     * 当前正在执行的请求命令
     */
    public volatile BleRequest currentCommand;

    /**
     * 接收缓冲区
     */
    byte[] buffer = createBuffer(70);
    /**
     * Next write index into buffer. Each accepted fragment adds 16, and the index goes back to 0
     * after the last fragment or after a rejected chunk.
     */
    int bufferPos = 0;

    /**
     * gatt 回调
     */
    final BluetoothGattCallback gattCallback;

    // 发送的编码类
    public final PacketEncoder packetBuilder;

    // 解码类
    private final PacketDecoder packetParser = new PacketDecoder();

    /**
     * When non-null, writeCharacteristic writes to this characteristic instead of looking up ffe1.
     * connect and connectDevice reset it to null.
     */
    private BluetoothGattCharacteristic pendingCharacteristic = null;

    /**
     * Field initializers run before this body, so handler is already a GattHandler for this object
     * when GattCallback receives it.
     */
    public GattConnection(Context context) {
        super(context);
        gattCallback = new GattCallback(handler, context.getApplicationContext());
        packetBuilder = new PacketEncoder(context);
        state = ConnectionState.IDLE;
        scanTimeoutTask = new ScanTimeoutTask(this);
    }

    /**
     * 设置锁的监听对象
     */
    public final void setListener(BleCallback listener) {
        // GattCallback gets the same listener. stopScan, advanceCommand and handlePacketChunk call
        // listener without a null check, so set it before scanning or writing.
        this.listener = listener;
        if (gattCallback != null) {
            ((GattCallback) this.gattCallback).listener = listener;
        }
    }

    /**
     * 设置状态
     * @param state
     */
    public final void setState(ConnectionState state) {
        synchronized (state) {
            this.state = state;
        }
    }

    /**
     * 设置handler
     * @param handler
     */
    public final void setHandler(GattHandler handler) {
        // The handler is replaced in both places, so posted scan timeouts and GattCallback
        // messages go to the same handler.
        this.handler = handler;
        ((GattCallback) this.gattCallback).handler = handler;
    }


    /**
     * 停止扫描
     */
    final void stopScan() {
        // Does nothing unless a scan is running. The hardware scan is stopped only while Bluetooth
        // is enabled, but the flag, the SCANNING state and onScanFinished are updated either way.
        // The pending timeout is not removed here.
        if (scanning) {
            if (isEnabled()) {
                stopScanning();
            }
            scanning = false;
            synchronized (state) {
                if (state == ConnectionState.SCANNING) {
                    state = ConnectionState.IDLE;
                }
            }
            listener.onScanFinished();
        }
    }


    /**
     * Used by the disconnect paths. It removes the pending ScanTimeoutTask before calling
     * stopScan, so the timeout cannot re-arm itself after the scan has ended.
     */
    private void stopScanIfActive() {
        if (scanning) {
            synchronized (state) {
                if (state == ConnectionState.SCANNING) {
                    state = ConnectionState.IDLE;
                }
            }
            handler.removeCallbacks(scanTimeoutTask);
            stopScan();
        }
    }

    public final Boolean isConnecting() {
        synchronized (state) {
            return state == ConnectionState.CONNECTING;
        }
    }


    /**
     * 重连方法
     */
    public final void reconnect(final BluetoothDevice device) {
        // connectDevice only posts ConnectTask, so the RECONNECTING set below overwrites the
        // CONNECTING that connectDevice set.
        connectDevice(device);

        synchronized (state) {
            // Change the state to reconnecting
            state = ConnectionState.RECONNECTING;
        }
    }

    /**
     * 通过地址连接
     */
    public final void connect(final String address) {
        this.pendingCharacteristic = null;
        // When Bluetooth is off or absent, the call returns without connecting and without an
        // error.
        if (isEnabled()) {
            // The address is trimmed, upper-cased and given a trailing colon, so it must be six
            // two-digit hex groups joined by colons. For example, aa:bb:cc:dd:ee:ff becomes
            // AA:BB:CC:DD:EE:FF: and matches, while an address with only five groups fails.
            final Boolean addressCorrect = address != null && (address.trim() + ":").toUpperCase().matches("([0-9A-F]{2}:){6}");
            if (!addressCorrect) {
                throw new IllegalArgumentException("Address not specified!");
            }
            synchronized (state) {
                state = ConnectionState.CONNECTING;
            }
            connectDevice(adapter.getRemoteDevice(address));
        }
    }

    /**
     * 通过设备连接gatt 服务
     *
     * @param device The device to connect.
     */
    private void connectDevice(final BluetoothDevice device) {
        this.pendingCharacteristic = null;
        if (device == null) {
            throw new IllegalArgumentException("Device not specified!");
        }
        // Restarts the TimingStats record, with the current time as its start.
        TimingStats.reset();
        TimingStats.startTimeMillis = System.currentTimeMillis();
        synchronized (state) {
            state = ConnectionState.CONNECTING;
        }
        // connectGatt runs later, in ConnectTask on the main looper, so this method returns before
        // any connection attempt starts.
        new Handler(context.getMainLooper()).post(new ConnectTask(GattConnection.this, device));
    }

    /**
     * 安全的断开连接：BW 设备先发送断开指令，否则直接断开
     */
    public final void disconnectSafely() {
        // Pending requests are dropped first, so the disconnect request queued below waits only
        // behind a request that may already be in flight.
        commandQueue.clear();
        stopScanIfActive();
        BluetoothAdapterHelper.beforeDisconnect(adapter);


        final Boolean isGattActive;
        final Boolean gattDeviceExists;
        final Boolean gattServiceExists;
        final Boolean gattCharacteristicExists;

        // Each check builds on the one before, and all run under gattLock, so gatt cannot be
        // closed or replaced between them.
        synchronized (gattLock) {
            isGattActive = gatt != null;
            gattDeviceExists = isGattActive && BwDeviceUtils.isBwDevice(gatt.getDevice());
            gattServiceExists = gattDeviceExists && (gatt.getService(SERVICE_UUID) != null);
            gattCharacteristicExists = gattServiceExists && (gatt.getService(SERVICE_UUID).getCharacteristic(CHARACTERISTIC_UUID) != null);
        }

        // With no gatt, nothing is sent or closed. A non-BW device, or one missing ffe0 or ffe1,
        // is disconnected at once. A BW device is set to DISCONNECTING and sent the disconnect
        // request through the write queue.
        if (isGattActive) {
            // Se o device não for BW -> desconectar

            if (!gattDeviceExists) {
                disconnect();
            } else if (!gattServiceExists || !gattCharacteristicExists) {
                disconnect();
            } else {
                try {
                    synchronized (state) {
                        //更改为断开连接状态
                        state = ConnectionState.DISCONNECTING;
                    }
                    sendPacket(BwConstants.disconnectRequest);
                } catch (CommandException e) {
                    // Reached only when the disconnect request is longer than 20 bytes; the link
                    // is then left as it is.
                    return;
                }
            }
        }
    }


    /**
     * 直接断开连接
     */
    public final void disconnect() {
        if (scanning) {
            stopScanIfActive();
        }
        // The in-flight request and the queue are dropped, so later write results find no request
        // to continue.
        currentCommand = null;
        commandQueue.clear();
        synchronized (gattLock) {
            if (gatt != null) {
                synchronized (state) {
                    //更改为断开连接
                    state = ConnectionState.DISCONNECTING;
                }
                // This only disconnects; gatt stays set so that close can release it later.
                gatt.disconnect();
            }
        }
    }


    /**
     * 断开并关闭 gatt
     */
    public final void close() {
        currentCommand = null;
        if (commandQueue.size() > 0) {
            commandQueue.clear();
        }
        synchronized (gattLock) {
            if (gatt == null) {
                return;
            }
            // The 20 ms pause gives the disconnect time to go out before close. The finally block
            // closes and clears gatt even when the sleep is interrupted and the method returns.
            gatt.disconnect();
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                return;
            } finally {
                gatt.close();
                gatt = null;
            }
        }
    }

    /**
     * 把 bw 指令数据拆分为 20 字节的分片后排队发送
     *
     * @param data
     * @param bwCommand
     */
    public final void sendBwPacket(byte[] data, BwCommand bwCommand) {
        // Splits data into 20-byte fragments. Byte 0 is -7, byte 1 the fragment index, byte 2 the
        // last index, byte 3 the total length, then 16 data bytes padded with zeros. For 20 bytes:
        // 20/16 = 1 with remainder 4, so the last index is 1 and two fragments are made; the
        // second holds bytes 16 to 19 and 12 zeros. For 32 bytes: 32/16 = 2, minus 1 for the exact
        // multiple, so again two fragments. Empty data gives -1 and makes no fragment.
        LinkedList<byte[]> castPackets = new LinkedList<>();

        int dataLengthTotal = data.length;
        int dataLength = dataLengthTotal / 16;
        if (data.length % 16 == 0) {
            dataLength--;
        }

        for (int cursor = 0; cursor < dataLength + 1; cursor++) {
            byte[] dataFrag = createBuffer(20);

            dataFrag[0] = -7;
            dataFrag[1] = (byte) cursor;
            dataFrag[2] = (byte) dataLength;
            int packetLength = data.length;
            // The length is cast to a byte, so a length above 127 arrives as a negative value, and
            // handlePacketChunk drops packets whose length byte is negative.
            dataFrag[3] = ((byte) packetLength);
            for (int i = 0; i < 16; i++) {
                if (cursor * 16 + i < packetLength) {
                    dataFrag[i + 4] = data[(cursor * 16 + i)];
                } else {
                    dataFrag[i + 4] = 0;
                }
            }
            castPackets.offer(dataFrag);
        }
        PacketRequest packetRequest = new PacketRequest(RequestType.SEND_BW_COMMAND, bwCommand, castPackets);
        commandQueue.offer(packetRequest);
        // Starts the queue only when this is the only request and none is in flight. Otherwise
        // advanceCommand picks it up after the current write completes.
        if (commandQueue.size() == 1 && currentCommand == null) {
            processQueue();
        }
    }

    /**
     * 发送BW指令
     *
     * @param bwCommand BW枚举指令
     * @throws PacketBuildException 指令需要额外参数时
     */
    public final void sendCommand(BwCommand bwCommand) throws PacketBuildException {
        final byte commandCode = (byte) bwCommand.code;

        // Only these four command codes can be encoded without parameter values. Any other code
        // throws before anything is queued.
        if (commandCode != -95 && commandCode != -94 && commandCode != -92 && commandCode != -89) {
            final String message = String.format("Not enough parameter values for building bw-command packet!");
            throw new PacketBuildException(message);
        }

        byte[] packet = PacketEncoder.encode(bwCommand, null);
        sendBwPacket(packet, bwCommand);
    }


    /**
     * 发送数据包到BW的固件
     *
     * @param byteData 最多 20 个字节
     * @throws CommandException 超过 20 个字节时
     */
    public final void sendPacket(byte[] byteData) throws CommandException {
        // A short request goes out as a single write, so it must fit the same 20 bytes as a
        // fragment.
        if (byteData.length > 20) {
            throw new CommandException("Packet length must be less or equal 20 bytes!");
        }
        DataRequest packetRequest = new DataRequest(RequestType.SEND_SHORT_PACKET, byteData);
        commandQueue.offer(packetRequest);
        if (commandQueue.size() == 1 && currentCommand == null) {
            processQueue();
        }
    }

    /**
     * 创建指定长度的全零数组
     */
    private static byte[] createBuffer(int size) {
        byte[] buffer = new byte[size];
        for (int i = 0; i < size; i++) {
            buffer[i] = 0;
        }
        return buffer;
    }

    /**
     * 取出 commandQueue 中的下一个请求并执行，未知类型的请求被跳过
     */
    public final void processQueue() {
        // Loops only to skip requests of unknown type. Each known type issues at most one write
        // and returns, leaving currentCommand set until the completion message arrives (or
        // cleared when the write could not be made).
        while (true) {
            currentCommand = commandQueue.poll();
            if (currentCommand == null) {
                return;
            }

            switch (currentCommand.type) {

                case SEND_SHORT_PACKET:

                    byte[] packet = ((DataRequest) currentCommand).data;
                    if (packet != null) {
                        writeCharacteristic(packet);
                    }
                    return;
                case SEND_BW_COMMAND:

                    // Only the first fragment is written here. advanceCommand writes each
                    // remaining fragment after the previous write completes.
                    packet = ((PacketRequest) currentCommand).nextPacket();
                    if (packet != null) {
                        //写入到characteristic
                        writeCharacteristic(packet);
                    }
                    return;
                case SUBSCRIBE_TO_NOTIFICATIONS:
                    // Notifications are turned on in two steps: locally with
                    // setCharacteristicNotification, and on the remote side by writing
                    // ENABLE_NOTIFICATION_VALUE to the 2902 descriptor. The completion of the
                    // descriptor write then drives advanceCommand.
                    CharacteristicRequest characteristicRequest = (CharacteristicRequest) currentCommand;
                    synchronized (gattLock) {
                        if (this.gatt != null) {
                            //设置就绪特性的通知
                            this.gatt.setCharacteristicNotification(characteristicRequest.characteristic, true);
                            //设置通知这个descriptor,可以收到通知
                            BluetoothGattDescriptor descriptor = characteristicRequest.characteristic.getDescriptor(DESCRIPTOR_UUID);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                    }
                    return;
                default:
                    String.valueOf(currentCommand.type);
            }
        }
    }

    /**
     * 推进当前请求：继续发送下一个分片或执行队列中的下一个请求。
     * aborted 为 true 时不通知监听器。
     */
    final void advanceCommand(boolean aborted) {
        // GattHandler calls this with aborted false after a write succeeds, and with aborted true
        // after a failure or a disconnect. With no current request, it just polls the next one.
        if (currentCommand == null) {
            processQueue();
        } else if (currentCommand.type == RequestType.SEND_BW_COMMAND) {
            PacketRequest request = (PacketRequest) currentCommand;
            byte[] packet = request.nextPacket();
            if (packet == null) {
                //所有分片已发送
                if (!aborted) {
                    // onCommandWritten fires only after the last fragment, and only when not aborted.
                    listener.onCommandWritten(request.command);
                }
                processQueue();
            } else {
                //发送数据包的下一件
                writeCharacteristic(packet);
            }
        } else if (currentCommand.type == RequestType.SUBSCRIBE_TO_NOTIFICATIONS) {
            // After a failed descriptor write, GattHandler has already reported false, so aborted
            // suppresses a second report.
            if (!aborted) {
                ((CharacteristicRequest) currentCommand).characteristic.getUuid().toString();
                listener.onDescriptorWritten(true, ((CharacteristicRequest) currentCommand).characteristic.getUuid());
            }
            processQueue();
        } else if (currentCommand.type == RequestType.SEND_SHORT_PACKET) {
            // A short packet needs no follow-up, so the next request is polled.
            processQueue();
        } else {
            String.valueOf(currentCommand.type);
            processQueue();
        }
    }

    /**
     * 处理收到的数据分片：-7 为 bw 数据分片，-10 为状态，-8 为会话握手
     */
    final void handlePacketChunk(byte[] chunk) {
        // A null or empty chunk is ignored.
        if (chunk == null || chunk.length == 0) {
            return;
        }
        if (chunk[0] == -7) {
            HexUtil.bytesToHex(chunk);
            // A chunk shorter than 20 bytes, or one that would overflow the 70-byte buffer,
            // discards the partial packet. At most four fragments (64 bytes) fit, because a fifth
            // would need bytes 64 to 79.
            if (chunk.length < 20 || bufferPos < 0 || bufferPos + 16 > buffer.length) {
                bufferPos = 0;
                return;
            }
            for (int i = 0; i < 16; i++) {
                buffer[bufferPos] = chunk[i + 4];
                bufferPos++;
            }
            //最后一个分片，解析整个数据包
            if (chunk[1] == chunk[2]) {
                // Byte 3 holds the total length. For a 20-byte packet sent in two fragments,
                // buffer holds 32 bytes and only the first 20 are copied out. A negative length
                // drops the packet.
                int packetLength = chunk[3];
                bufferPos = 0;
                if (packetLength < 0) {
                    return;
                }
                byte[] packet = Arrays.copyOfRange(buffer, 0, packetLength);
                // A packet that cannot be decoded is dropped without notifying the listener.
                try {
                    ParsedPacket parsedPacket = PacketDecoder.decode(packet);
                    listener.onResponse(parsedPacket);
                } catch (PacketParseException e) {
                }
            }
        } else if (chunk[0] == -10) {
            // Byte 2 is read as unsigned; any value above 15 raises onStatusAlert.
            if (chunk.length > 2 && (chunk[2] & 0xff) > 15) {
                listener.onStatusAlert();
            } else {
                HexUtil.bytesToHex(chunk);
            }
        } else if (chunk[0] == -8) {
            // Bytes 1..3 are compared with handshakeAccepted to choose the reply. copyOfRange pads a
            // chunk shorter than 4 bytes with zeros.
            if (Arrays.equals(Arrays.copyOfRange(chunk, 1, 4), BwConstants.handshakeAccepted)) {
                try {
                    sendPacket(BwConstants.sessionAccepted);
                } catch (CommandException e) {
                }
                // Handshake accepted: the session can start.
                listener.startSync();
            } else {
                try {
                    sendPacket(BwConstants.sessionRefused);
                } catch (CommandException e) {
                }
            }
        } else {
            HexUtil.bytesToHex(chunk);
        }
    }


    /**
     * 写入特征值
     */
    private void writeCharacteristic(byte[] value) {
        BluetoothGattCharacteristic characteristic;
        try {


            // pendingCharacteristic takes precedence over the ffe1 lookup when set.
            if (pendingCharacteristic == null) {
                characteristic = findCharacteristic(SERVICE_UUID, CHARACTERISTIC_UUID);
            } else {
                characteristic = pendingCharacteristic;
            }

            // The value is set on the characteristic object before the write request is issued.
            characteristic.setValue(value);
            synchronized (gattLock) {
                if (gatt != null) {
                    gatt.writeCharacteristic(characteristic);
                } else {
                    // Without gatt there is no write and so no completion, so the request is
                    // dropped here as well.
                    currentCommand = null;
                }
            }

        } catch (BleException e) {
            // Nothing was written, so no completion will come: drop the request.
            currentCommand = null;
        }
    }

    /**
     * 查找characteristic {@link BluetoothGattCharacteristic}.
     *
     * @param serviceUUID        服务的UUID
     * @param characteristicUUID 特性的UUID
     * @return 特性
     * @throws BleException 未发现服务或特性时
     */
    public final BluetoothGattCharacteristic findCharacteristic(UUID serviceUUID, UUID characteristicUUID) throws BleException {
        // The lookup runs under gattLock, so gatt cannot be closed part way through. A missing
        // service or characteristic throws BleException, which writeCharacteristic catches by
        // dropping the request.
        synchronized (gattLock) {
            if (gatt == null) {
                throw new BluetoothUnavailableException();
            }
            BluetoothGattService service = gatt.getService(serviceUUID);
            if (service == null) {
                serviceUUID.toString();
                throw new BleException(String.format("No service with UUID = %s was discovered!", serviceUUID.toString()));
            }
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUUID);
            if (characteristic == null) {
                characteristicUUID.toString();
                throw new BleException(String.format("No characteristic with UUID = %s was discovered!", characteristicUUID.toString()));
            }
            return characteristic;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * 开始扫描
     * 同步方法
     */
    public final void startScan(Long timeout, int maxAttempts) throws ScanStartException, BluetoothUnavailableException, BluetoothNotSupportedException {
        // Starts a scan only when Bluetooth is on and no scan is running. A call made while a scan
        // is running returns without any change.
        if (isEnabled()) {
            if (!scanning) {
                synchronized (state) {
                    // reset scan params
                    maxScanAttempts = maxAttempts;
                    scanAttempts = 0;

                    // A new scan callback is made for each scan, using the current listener.
                    scanner = createScanCallback();

                    state = ConnectionState.SCANNING;
                    scanning = true;
                    // A subclass can set scanning to false here when the hardware scan fails to
                    // start. The state then returns to IDLE and ScanStartException is thrown.
                    startScanning();
                    if (!scanning) {
                        state = ConnectionState.IDLE;
                        throw new ScanStartException();
                    }

                    // A null or non-positive timeout falls back to DEFAULT_TIMEOUT, which is 1700
                    // ms. ScanTimeoutTask reuses the stored value for each retry.
                    if (timeout == null || timeout.longValue() <= 0) {
                        timeout = BluetoothState.DEFAULT_TIMEOUT;
                    }
                    scanTimeout = timeout;
                    handler.postDelayed(scanTimeoutTask, timeout);
                }
                return;
            }
            return;
        }
        // Bluetooth that is present but off gives BluetoothUnavailableException; no adapter at all
        // gives BluetoothNotSupportedException.
        if (isSupported()) {
            throw new BluetoothUnavailableException();
        }

        throw new BluetoothNotSupportedException();
    }

    protected abstract void stopScanning();

    /**
     * startScan calls this before startScanning. The subclass keeps the returned callback to start
     * and stop its scan.
     */
    protected abstract LockScanCallback createScanCallback();

    protected abstract void startScanning();
}
