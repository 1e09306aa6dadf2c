/*
 * Holds one page of results together with the total row count and the page parameters that
 * produced it. The data method fills both from suppliers and skips the data query when there is
 * nothing to show.
 */
package plus.application.hbatis.support;

import java.util.List;
import java.util.function.Supplier;

public class Pagination<T> {
    private long total;
    private List<T> data;
    private PageParams params;

    public Pagination(PageParams pageParams) {
        this.params = pageParams;
    }

    public Pagination(PageParams qp, List<T> data, long total) {
        this.params = qp;
        setTotal(total);
        setData(data);
    }

    /**
     * Wraps the offset and limit in a DefaultPageParams.
     */
    public Pagination(int start, int limit) {
        this.params = new PageParams.DefaultPageParams(start, limit);
    }

    /**
     * Fetches the total first. When it is null or zero or less, the method returns without calling
     * the data supplier, so total stays as before (0 for a new object) and data stays null.
     */
    public void data(Supplier<List<T>> dataSupplier, Supplier<Long> totalSupplier) {
        Long total = totalSupplier.get();
        if (total == null || total.compareTo(0L) <= 0) {
            return;
        }
        setTotal(total);
        setData(dataSupplier.get());
    }

    /**
     * Writes through to the page params, so getParams reflects the change.
     */
    public void setStart(int start) {
        params.setStart(start);
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public PageParams getParams() {
        return params;
    }

}
