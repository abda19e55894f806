/*
 * Builds a new list of nine fixed jokes, three in each of three categories, all with the favourite
 * flag off. Each call returns a fresh list and fresh Anedota objects, so a caller may change them
 * without affecting later calls.
 */
package app.data;

import java.util.ArrayList;

import app.model.Anedota;

/**
 * The jokes the database is filled with on creation and on every upgrade; ids start at 1.
 */
public final class DefaultJokes {
    public static ArrayList<Anedota> getAll() {
        // A new list on every call, so changes one caller makes to entries or flags never reach
        // the next caller.
        ArrayList<Anedota> jokes = new ArrayList<>();
        // Ids run 1 to 9 without gaps, in the order added and grouped by category; the false fifth
        // argument selects the boolean constructor, which leaves favoriteId at 0.
        jokes.add(new Anedota(1, "Animais", "O caracol apressado",
                "Um caracol foi atropelado por uma tartaruga. No hospital perguntaram-lhe como foi e ele respondeu: \"Não sei, foi tudo muito rápido!\"", false));
        jokes.add(new Anedota(2, "Animais", "O peixe e a escola",
                "Porque é que os peixes vivem na água salgada? Porque a pimenta os faz espirrar!", false));
        jokes.add(new Anedota(3, "Animais", "A vaca astronauta",
                "Como se chama uma vaca que foi à Lua? Uma vaca-lácteo!", false));
        jokes.add(new Anedota(4, "Escola", "O trabalho de casa",
                "- Professora, posso ser castigado por uma coisa que não fiz?\n- Claro que não!\n- Ainda bem, é que não fiz o trabalho de casa.", false));
        jokes.add(new Anedota(5, "Escola", "A aula de matemática",
                "O professor pergunta: \"Se tiveres dez euros e pedires cinco ao teu pai, com quanto ficas?\" O aluno responde: \"Com dez, professor. O meu pai não dá nada.\"", false));
        jokes.add(new Anedota(6, "Escola", "Geografia",
                "- Joãozinho, onde fica o Cabo da Boa Esperança?\n- Não sei, professora, mas se o perdeste eu ajudo a procurar.", false));
        jokes.add(new Anedota(7, "Médicos", "A consulta",
                "- Doutor, toda a gente me ignora.\n- Próximo!", false));
        jokes.add(new Anedota(8, "Médicos", "Os óculos",
                "- Doutor, acho que preciso de óculos.\n- Acho que sim, isto é uma padaria.", false));
        jokes.add(new Anedota(9, "Médicos", "A memória",
                "- Doutor, ando com problemas de memória.\n- Desde quando?\n- Desde quando o quê?", false));
        return jokes;
    }
}
