package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 一个批次请求的结果记录
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class BatchResultRecord {

    /**
     * 用户Id
     */
    @JsonProperty("steamId")
    public long steamId;

    /**
     * 游戏Id
     */
    @JsonProperty("gameId")
    public int gameId;

    /**
     * 当前查询的上下文Id
     */
    @JsonProperty("contextId")
    public int contextId;

    /**
     * 请求状态码
     */
    @JsonProperty("statusCode")
    public int statusCode;

    /**
     * 原始响应文本 <br />
     * 经过GZIP压缩的字节数组
     */
    @JsonProperty("gzipRawResponse")
    public byte[] gzipRawResponse;
}
