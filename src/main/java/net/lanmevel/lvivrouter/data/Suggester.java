package net.lanmevel.lvivrouter.data;

import java.util.List;

public interface Suggester
{
    public List suggest(String string);
}
