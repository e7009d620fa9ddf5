/*
 * Base for runnable listeners that loop on channel requests and can be shut down, reloaded with a
 * new channel id and channel, or asked their current thread count. Subclasses supply all four of
 * those operations; the class itself only adds a helper that splits a dotted IPv4 string into raw
 * bytes.
 */
package cn.com.brivotia.nsserver.listeners;

import cn.com.brivotia.nsserver.base.channels.BasicChannel;
import cn.com.brivotia.nsserver.base.channels.ChannelException;

/**
 * 抽象的监听类，所有的监听类都要继承这个类<br>
 * 监听类的作用主要是生成线程然后循环监听通道的请求数据<br>
 */
public abstract class AbstractListener implements Runnable{
    /**
     * 通道id不合法时报的错误
     */
    private static final String INVALID_CHANNEL_ID = "Channel ID Is Invalid";

    /**
     * 实现Runnable接口中的run方法<br> 
     * 循环等待通道发送过来的请求并采用线程启动反馈
     */
    public abstract void run();

    /**
     * 关闭与此监听器绑定的线程和stub
     * @throws ChannelException 
     */
    public abstract void shutdown() throws ChannelException;

    /**
     * 让监听器将其内部线程清理并重新启动
     * @param id
     * @param channel
     * @throws cn.com.brivotia.nsserver.base.channels.ChannelException
     */
    public abstract void reload(String id, BasicChannel channel) throws ChannelException;

    /**
     * 获得当前存在的线程个数
     * @return
     */
    public abstract int countCurrentThreads();
    
    /**
     * 将ip打散成字节数组<br>
     * 例如：192.168.1.100 打散成byte[]={192,168,1,100};
     * @param ip
     * @return
     */
    byte[] getRAWIP(String ip) {
        // The dot is escaped because split takes a regex, where a bare dot would match every
        // character.
        String[] ips = ip.split("\\.");
        byte []rawIp = new byte[ips.length];
        for(int i = 0;i<rawIp.length;i++){
            // Each part is parsed as decimal and narrowed to a signed byte, so 192 is stored as
            // -64 but keeps the 0xC0 bit pattern; a non-numeric part throws NumberFormatException.
            rawIp[i] = (byte)Integer.parseInt(ips[i]);
        }
        return rawIp;
    }
}
